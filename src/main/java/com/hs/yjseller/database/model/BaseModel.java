/*
 * Empty serializable base type that adds no fields or methods.
 */
package com.hs.yjseller.database.model;

import java.io.Serializable;

public class BaseModel implements Serializable {

}
