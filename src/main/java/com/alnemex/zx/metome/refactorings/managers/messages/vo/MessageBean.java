/*
 * Empty Serializable type with no fields or behaviour of its own.
 */
package com.alnemex.zx.metome.refactorings.managers.messages.vo;

import java.io.Serializable;

public class MessageBean implements Serializable {
}
