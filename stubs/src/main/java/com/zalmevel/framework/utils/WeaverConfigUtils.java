package com.zalmevel.framework.utils;

import org.springframework.stereotype.Component;

/**
 * Stand-in for the platform's configuration helper; injected, never called.
 */
@Component
public class WeaverConfigUtils {
}
