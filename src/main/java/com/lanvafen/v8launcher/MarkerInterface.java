/*
 * Empty interface: it declares no methods, so implementing it adds no behavior.
 */
package com.lanvafen.v8launcher;

public interface MarkerInterface {
}
