/*
 * Binds WeaverDataSourceServiceProperties in a small context that holds only
 * configuration-properties support and that class. One test checks the values bound from the
 * weaver.publishkit prefix. The other checks the defaults that apply when nothing is set.
 */
package com.zalmevel.datasource.utils.config;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.boot.autoconfigure.AutoConfigurations;
import org.springframework.boot.autoconfigure.context.ConfigurationPropertiesAutoConfiguration;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;

class WeaverDataSourceServicePropertiesTest {

    /**
     * ApplicationContextRunner builds a fresh context for each run, so properties set in one test
     * never reach the other.
     */
    private final ApplicationContextRunner runner = new ApplicationContextRunner()
            .withConfiguration(AutoConfigurations.of(ConfigurationPropertiesAutoConfiguration.class))
            .withUserConfiguration(WeaverDataSourceServiceProperties.class);

    @Test
    void bindsPublishkitSettings() {
        // Relaxed binding maps the kebab-case server-mapping and data-map names to the map
        // properties; map keys keep their dashes, and "true" stays a string in dataMap.
        runner.withPropertyValues("weaver.publishkit.allinone=true", "weaver.publishkit.env=test",
                "weaver.publishkit.deploy=public", "weaver.publishkit.server-mapping.weaver-odoc-service=prod",
                "weaver.publishkit.data-map.url=true").run(context -> {
                    WeaverDataSourceServiceProperties properties = context.getBean(WeaverDataSourceServiceProperties.class);
                    assertThat(properties.isAllinone()).isTrue();
                    assertThat(properties.getEnv()).isEqualTo("test");
                    assertThat(properties.getDeploy()).isEqualTo("public");
                    assertThat(properties.getServerMapping()).isEqualTo(Collections.singletonMap("weaver-odoc-service", "prod"));
                    assertThat(properties.getDataMap()).isEqualTo(Collections.singletonMap("url", "true"));
                });
    }

    @Test
    void keepsDefaultsWhenNothingIsSet() {
        runner.run(context -> {
            WeaverDataSourceServiceProperties properties = context.getBean(WeaverDataSourceServiceProperties.class);
            // When nothing is set, allinone is false, env is null, deploy is "private", and both
            // maps are empty rather than null.
            assertThat(properties.isAllinone()).isFalse();
            assertThat(properties.getEnv()).isNull();
            assertThat(properties.getDeploy()).isEqualTo("private");
            assertThat(properties.getServerMapping()).isEmpty();
            assertThat(properties.getDataMap()).isEmpty();
        });
    }
}
