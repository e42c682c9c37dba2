package com.zalmevel.publishkit.api.config;

/**
 * Stand-in for the platform's publish-kit settings: the group key this service belongs to.
 */
public class PublishkitConfig {

    public static String publishKitGroupKey;
}
