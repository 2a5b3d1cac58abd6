/*
 * An empty type with no fields or methods.
 */
package com.dornebex.bean;

public class GameRoleBean {
}
