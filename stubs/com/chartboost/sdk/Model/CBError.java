/*
 * Stand-in for the Chartboost SDK's error model.
 */
package com.chartboost.sdk.Model;

public class CBError
{
    public enum CBImpressionError
    {
        /**
         * The real enum has many more values.
         */
        NO_AD_FOUND
    }
}
