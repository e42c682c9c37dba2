package com.zalmevel.datasource.utils.configration;

import java.util.Arrays;

import org.springframework.http.MediaType;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

/**
 * Reads JSON replies that other services send as text/plain or text/html.
 */
public class DatasourceJackson2HttpMessageConverter extends MappingJackson2HttpMessageConverter {

    public DatasourceJackson2HttpMessageConverter() {
        setSupportedMediaTypes(Arrays.asList(MediaType.TEXT_PLAIN, MediaType.TEXT_HTML));
    }
}
