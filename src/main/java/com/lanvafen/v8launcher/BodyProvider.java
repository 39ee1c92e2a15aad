package com.lanvafen.v8launcher;

import java.util.HashMap;

/**
 * Gives the form fields of a paged POST request; PageLoader asks for them on each request.
 */
public interface BodyProvider {
    HashMap getBody();
}
