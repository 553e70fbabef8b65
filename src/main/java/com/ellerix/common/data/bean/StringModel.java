package com.ellerix.common.data.bean;

/**
 * Adds no members; it only fixes the payload type of BaseModel to String.
 */
public class StringModel extends BaseModel<String> {

}
