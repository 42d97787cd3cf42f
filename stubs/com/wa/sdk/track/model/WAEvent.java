// Stand-in for the com.wa.sdk SDK: a tracked event, its name and values.
package com.wa.sdk.track.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class WAEvent {
    private final String eventName;
    private final Map<String, Object> values;

    private WAEvent(String eventName, Map<String, Object> values) {
        this.eventName = eventName;
        this.values = values;
    }

    @Override
    public String toString() {
        return eventName + " " + values;
    }

    public static class Builder {
        private String eventName;
        private final Map<String, Object> values = new LinkedHashMap<>();

        public Builder setDefaultEventName(String eventName) {
            this.eventName = eventName;
            return this;
        }

        public Builder addDefaultEventValue(String key, Object value) {
            values.put(key, value);
            return this;
        }

        public WAEvent build() {
            return new WAEvent(eventName, values);
        }
    }
}
