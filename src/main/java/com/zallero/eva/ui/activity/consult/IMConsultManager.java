/*
 * Opens ConversationActivity for a private chat and hands it the id and title in a bundle.
 */
package com.zallero.eva.ui.activity.consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.zallero.eva.ui.activity.consult.im.ConversationActivity;

public class IMConsultManager {
    public static void startPrivateMessage(Context context, String id, String title){
        Intent intent = new Intent(context, ConversationActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id",id);
        bundle.putString("title",title);
        intent.putExtras(bundle);
        // NEW_TASK lets a context that is not an Activity start the chat, and EXCLUDE_FROM_RECENTS
        // keeps the chat out of the recent-apps list.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
        context.startActivity(intent);
    }
}
