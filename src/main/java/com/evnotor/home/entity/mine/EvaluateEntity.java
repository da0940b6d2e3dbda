/*
 * Serializable single-field holder whose isExist flag is an int, not a boolean, so it is 0 when
 * never set.
 */
package com.evnotor.home.entity.mine;

import java.io.Serializable;

public class EvaluateEntity implements Serializable {

   public int isExist;

}
