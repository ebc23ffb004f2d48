/*
 * Plain Serializable holder for the channel list reply, the type GetChannelListRequest hands to
 * CommonTask: channels with an id and name.
 */
package cn.welravia.wisdom.city.simico.api.model;

import java.io.Serializable;
import java.util.List;

/** The channel list reply: {"data":[{"id":..,"name":..}]}. */
public class ChannelEntityResp implements Serializable {

    public List<ChannelEntity> data;

    public class ChannelEntity implements Serializable {
        public int id;
        public String name;
    }
}
