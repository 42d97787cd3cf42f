// Stand-in for the com.wa.sdk SDK: real-name certification, which the stand-in never gives.
package com.wa.sdk.user.model;

public class WACertificationInfo {
}
