/*
 * Wraps the greenDAO Materiale DAO in a singleton created on first use, so every caller shares one
 * DAO taken from the application's database proxy. Writes come in three kinds: a plain insert, an
 * insert-or-replace of one row, and list saves that run in a single transaction. Reads load by
 * key, load everything, or run a raw where clause.
 */
package com.android.tiku.pharmacist.storage;

import com.android.tiku.pharmacist.common.base.BaseApplication;
import com.android.tiku.pharmacist.storage.bean.Materiale;
import com.android.tiku.pharmacist.storage.dao.MaterialeDao;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class MaterialeStorage extends BaseStorage {
	/**
	 * Created on the first getInstance call and reused for the rest of the process.
	 */
	private static MaterialeStorage mInstance;
	private MaterialeDao mDao;

	private MaterialeStorage(){
		mDao= BaseApplication.getDbProxy().getMaterialeDao();
	}

	public static MaterialeStorage getInstance(){
		if(mInstance==null){
			mInstance = new MaterialeStorage();
		}
		return mInstance;
	}

	/**
	 * This is a plain insert, so if a row with the same key already exists the insert fails
	 * instead of overwriting it; use insertOrReplace to overwrite.
	 */
	public void save(Materiale materiale){
		mDao.insert(materiale);
	}

	public void queryBuilder(int id){
		QueryBuilder<Materiale> qb = mDao.queryBuilder();
        qb.where(MaterialeDao.Properties.Id.eq(id)).unique();
	}
	
	public void insertOrReplace(Materiale materiale){ 
		mDao.insertOrReplace(materiale); 
	 }
	
	/**
	 * 根据主键查询
	 * @param id
	 * @return
	 */
	public Materiale loadMateriale(long id){
		return mDao.load(id);
	}

	/**
	 * 查询所有数据
	 * @return
	 */
	public List<Materiale> loadAllMateriale(){
		return mDao.loadAll();
	}

	/**
	 * 使用原生sql语句查询
	 * @param where
	 * @param selectArg
	 * @return
	 */
	public List<Materiale> queryMateriale(String  where, String... selectArg){
		// The DAO puts where after its own SELECT ... FROM text, so where must start with "where"
		// and needs one selectArg for each "?".
		return mDao.queryRaw(where,selectArg);
	}
	
	/**
	 * 在事务中逐条保存Materiale信息
	 * @param list
	 * @param category_id
	 */
	public void saveMaterialeLists(final List<Materiale> list,String category_id) {
		if (null == list || list.isEmpty())
			return;
		// runInTx wraps the whole loop in one transaction, so an exception on any row rolls back
		// the rows this call has already written.
		mDao.getSession().runInTx(new Runnable() {
			@Override
			public void run() {
				for (int i = 0; i < list.size(); i++) {
					Materiale note = list.get(i);
					mDao.insertOrReplace(note);
				}
			}
		});

	}
	
	/**
	 * 保存Materiale列表
	 * @param list
	 */
	public void saveMaterialeLists(List<Materiale> list) {
		if (null == list || list.isEmpty())
			return;
		mDao.insertOrReplaceInTx(list);
	}
	
	/**
	 * 查询分类下的Materiale信息
	 * @param category_id	分类ID
	 * @return	Materiale列表
	 */
	public List<Materiale> queryMaterialeByCategoryId(String category_id){
		 return mDao.queryRaw("where category_id = ?", category_id);
	}
	
	/**
	 * 保存Materiale列表数据.
	 * @param materiales
	 */
	public void saveMaterialeListInTx(List<Materiale> materiales) {
		mDao.insertOrReplaceInTx(materiales);
	}

	public void deleteAllMateriale() {
		mDao.deleteAll();
	}
	/**
	 * 根据主键删除数据
	 * @param id
	 */
	public void deleteMateriale(long id) {
		mDao.deleteByKey(id);
	}
	/**
	 * 删除数据
	 * @param materiale
	 */
	public void deleteMateriale(Materiale materiale) {
		mDao.delete(materiale);
	}


}
