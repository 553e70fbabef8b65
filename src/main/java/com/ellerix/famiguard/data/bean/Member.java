/*
 * Declares a Member class that holds no fields or methods.
 */
package com.ellerix.famiguard.data.bean;

public class Member {
}
