package com.renrovia.ssrbr.ghg.myconst;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * A JavaScript function of the game page and the string params it is called with.
 */
public class SDKParams {

  private final String _javaScript;
  private final List<String> _params = new ArrayList<>();

  public SDKParams(String javaScript){
    this._javaScript = javaScript;
  }

  public void AddParams(String param) {
    _params.add(param);
  }

  public void clearParams() {
    _params.clear();
  }

  public String GetJavaScript() {
    return _javaScript;
  }

  /**
   * The params as JavaScript string literals joined by commas, for example "u1","t1". A quote or
   * backslash inside a param is escaped, so each literal stays valid.
   */
  public String GetJavaScriptParams() {
    StringBuilder builder = new StringBuilder();
    for (String param : _params) {
      if (builder.length() > 0) {
        builder.append(",");
      }
      builder.append(JSONObject.quote(param));
    }
    return builder.toString();
  }
}
