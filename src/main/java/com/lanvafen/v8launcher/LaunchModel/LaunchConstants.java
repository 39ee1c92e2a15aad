/*
 * Declares no members, so it defines no constants.
 */
package com.lanvafen.v8launcher.LaunchModel;

public class LaunchConstants {
}
