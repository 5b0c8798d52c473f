/*
 * Contract for objects that receive a Spring RestTemplate through a setter.
 */
package com.drabenex.chat.data.provider;

import org.springframework.web.client.RestTemplate;

@SuppressWarnings("unused")
public interface ChatRestClient {

    void setRestTemplate(RestTemplate restTempalte);
}
