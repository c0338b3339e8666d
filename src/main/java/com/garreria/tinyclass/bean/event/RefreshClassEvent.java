/*
 * Empty marker class with no fields or methods, so only its type carries meaning.
 */
package com.garreria.tinyclass.bean.event;

public class RefreshClassEvent {
}
