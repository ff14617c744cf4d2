/*
 * Has no fields or methods, so its instances carry no data.
 */
package com.chat.zeda.entity;

public class RobotMessage {
}
