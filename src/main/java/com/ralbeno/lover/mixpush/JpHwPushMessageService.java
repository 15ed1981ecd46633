/*
 * Empty subclass of the SDK's push service that inherits all of its behaviour unchanged.
 */
package com.ralbeno.lover.mixpush;

import com.netease.nimlib.mixpush.hw.HWPushService;

public class JpHwPushMessageService extends HWPushService {

}
