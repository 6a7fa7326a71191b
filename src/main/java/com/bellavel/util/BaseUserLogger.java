/*
 * Holds one shared SLF4J logger, named StormUser, for static use.
 */
package com.bellavel.util;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bitacora principal del cliente.
 */
public class BaseUserLogger {
	public static final Logger mainLogger = LoggerFactory.getLogger("StormUser");
}
