package com.elrilio.www.clashtracker.Network.Responses;

/**
 * The url the server was given, wrapped; nothing reads it.
 */
public class GodResponse {
}
