package com.zalmevel.publishkit.api.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Stand-in for the platform's publish-kit helper.
 */
public class PublishKitUtil {

    /**
     * The group key an ebBusinessId carries: here its Base64 (UTF-8) decoding.
     *
     * @throws IllegalArgumentException for null or invalid input
     */
    public static String parseGroupKey(String ebBusinessId) {
        if (ebBusinessId == null) {
            throw new IllegalArgumentException("ebBusinessId is null");
        }
        return new String(Base64.getDecoder().decode(ebBusinessId), StandardCharsets.UTF_8);
    }
}
