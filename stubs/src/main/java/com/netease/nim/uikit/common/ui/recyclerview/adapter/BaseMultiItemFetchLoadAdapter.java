// Stand-in for the NetEase NIM UIKit (not served): the chat view's message list adapter. A custom
// message gets the holder NimUIKit has registered for its attachment; text, image, location ... get
// MsgViewHolderText; calls and unregistered custom messages get MsgViewHolderUnknown.
package com.netease.nim.uikit.common.ui.recyclerview.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderUnknown;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Each message's view type is the index of its holder class in types, which is added the first
 * time a message needs it.
 */
public class BaseMultiItemFetchLoadAdapter extends RecyclerView.Adapter<BaseMultiItemFetchLoadAdapter.Holder> {
    private final List<IMMessage> data = new ArrayList<>();
    private final List<Class<? extends MsgViewHolderBase>> types = new ArrayList<>();

    public List<IMMessage> getData() {
        return data;
    }

    public void setNewData(List<IMMessage> messages) {
        data.clear();
        data.addAll(messages);
        notifyDataSetChanged();
    }

    /** Removes the message (same uuid) from the list. */
    public void deleteItem(IMMessage message, boolean isRelocateTime) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getUuid().equals(message.getUuid())) {
                data.remove(i);
                notifyItemRemoved(i);
                return;
            }
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        IMMessage m = data.get(position);
        Class<? extends MsgViewHolderBase> c = m.getMsgType() == MsgTypeEnum.custom ? NimUIKit.getMsgItemViewHolder(m.getAttachment())
                : m.getMsgType() == MsgTypeEnum.nrtc_netcall || m.getMsgType() == MsgTypeEnum.undef ? null : MsgViewHolderText.class;
        if (c == null) c = MsgViewHolderUnknown.class;
        if (!types.contains(c)) types.add(c);
        return types.indexOf(c);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        try {
            // Holders are built by reflection, so each class needs a public constructor taking
            // this adapter, else this throws IllegalStateException.
            MsgViewHolderBase h = types.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
            return new Holder(h.createView(parent), h);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.msgHolder.bind(data.get(position));
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final MsgViewHolderBase msgHolder;

        Holder(View itemView, MsgViewHolderBase msgHolder) {
            super(itemView);
            this.msgHolder = msgHolder;
        }
    }
}
