// Stand-in for vivo Push UPSNotificationMessage (not served): a plain notification model, only named by the receiver.
package com.vivo.push.model;

public class UPSNotificationMessage {
}
