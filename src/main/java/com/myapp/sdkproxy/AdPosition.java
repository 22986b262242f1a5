/*
 * Where the game asks for a banner to be placed.
 */
package com.myapp.sdkproxy;

public enum AdPosition {
    BOTTOM
}
