/*
 * Contract for storing push messages, listing them newest first by time or by id, deleting one by
 * id, marking messages read by push time, and counting unread ones.
 */
package cn.welravia.wisdom.city.sqlite.dao;

import cn.welravia.wisdom.city.sqlite.model.PushInfo;

import java.util.List;

public interface PushInfoDao {

	public int saveInfo(PushInfo p);
	
	public List<PushInfo> queryPushInfoOrderByTime(long pushTime);
	
	public List<PushInfo> queryPushInfoOrderById();
	
	public int deleteById(int pushId);
	
	/**
	 * 根据时间更新已读标志
	 * 
	 * @param pushTime
	 */
	public int updateIsNew(long pushTime);
	
	/**
	 * 获取没有读的消息的数量
	 * @return
	 */
	public int getNewCount();
}
