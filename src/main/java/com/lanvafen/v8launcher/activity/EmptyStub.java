/*
 * Declares an empty package-private class with no members or behaviour.
 */
package com.lanvafen.v8launcher.activity;

class EmptyStub {

}
