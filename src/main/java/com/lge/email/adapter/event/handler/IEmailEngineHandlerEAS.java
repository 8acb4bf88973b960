/*
 * Adds no methods to IEmailEngineHandler; it only gives this handler kind its own type.
 */
package com.lge.email.adapter.event.handler;

public interface IEmailEngineHandlerEAS extends IEmailEngineHandler {
}
