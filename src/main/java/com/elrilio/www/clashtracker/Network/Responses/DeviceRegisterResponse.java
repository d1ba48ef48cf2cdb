package com.elrilio.www.clashtracker.Network.Responses;

/**
 * The answer of the device registration; nothing reads it.
 */
public class DeviceRegisterResponse {
}
