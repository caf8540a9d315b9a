/*
 * Starts the program with Spring Boot, scanning all of com.dratador so framework and service beans
 * outside this package are registered too.
 */
package com.dratador.platform;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication(scanBasePackages = "com.dratador")
public class PlatformApplication {

    public static void main(String[] args) {
        SpringApplication.run(PlatformApplication.class, args);
    }
}
