/*
 * Registers a Firebase messaging service with no overrides, so every callback keeps the library's
 * default behavior.
 */
package com.chat.zeda.server;

import com.google.firebase.messaging.FirebaseMessagingService;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

}
