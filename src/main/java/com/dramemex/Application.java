package com.dramemex;

/**
 * The manifest's application class.
 */
public class Application extends WiseApplication {
}
