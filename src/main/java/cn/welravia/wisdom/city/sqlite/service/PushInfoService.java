/*
 * Single shared entry point for stored push records: getInstance creates the one instance under a
 * lock, the first construction builds a PushInfoDaoImpl from the given Context, and every other
 * method forwards straight to that static DAO.
 */
package cn.welravia.wisdom.city.sqlite.service;

import android.content.Context;

import cn.welravia.wisdom.city.sqlite.dao.PushInfoDao;
import cn.welravia.wisdom.city.sqlite.dao.impl.PushInfoDaoImpl;
import cn.welravia.wisdom.city.sqlite.model.PushInfo;

import java.util.List;

public class PushInfoService {

	private static PushInfoDao pushDao;
	
	private static PushInfoService pushInfoService;
	
	/**
	 * The DAO is static and built only once, so the first Context passed to getInstance is the one
	 * handed to it.
	 */
	private PushInfoService(Context ctx) {
		if (pushDao == null) {
			pushDao = new PushInfoDaoImpl(ctx);
		}
	}
	
	static final Object sInstanceSync = new Object();
	
	public static PushInfoService getInstance(Context ctx) {
		// Holding this lock makes the null check and the construction one step, so concurrent
		// first calls cannot create two instances.
		synchronized (sInstanceSync) {
			if (pushInfoService == null) {
				pushInfoService = new PushInfoService(ctx);
			}
			return pushInfoService;
		}
		
	}
	
	public void add(PushInfo pi){
		pushDao.saveInfo(pi);
	}
	
	public List<PushInfo> queryPushInfoOrderByTime(long time){
		return pushDao.queryPushInfoOrderByTime(time);
	}
	
	public List<PushInfo> queryPushInfoOrderById(){
		return pushDao.queryPushInfoOrderById();
	}
	
	public int deleteById(int id){
		return pushDao.deleteById(id);
	}
	
	public int updateIsNew(long time){
		return pushDao.updateIsNew(time); 
	}
	
	public int getNewCount(){
		return pushDao.getNewCount();
	}
	
}
