/*
 * Package-private empty class that declares no fields or methods.
 */
package com.lanvafen.v8launcher.utils;

class UnusedPlaceholder {
}
