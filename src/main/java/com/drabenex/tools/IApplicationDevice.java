package com.drabenex.tools;

/**
 * Implemented by the Application: the device type the API is told about.
 */
public interface IApplicationDevice {

    String getDeviceType();
}
