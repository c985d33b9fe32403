/*
 * A Serializable type with no fields, so instances carry no data of their own.
 */
package com.dalribex.bjyx.model;

import java.io.Serializable;

public class Descrip implements Serializable{
}
