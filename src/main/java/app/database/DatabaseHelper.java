/*
 * Reads and writes an app's local data in a database file encrypted with SQLCipher and unlocked by
 * a fixed passphrase. There are two groups of methods. The insert methods take lists of model
 * objects and write them into one table with a compiled INSERT OR REPLACE statement, one
 * transaction per list. The read methods run SQL text supplied by the caller, walk the cursor, and
 * map columns by position into model objects, lists of strings or strings joined with "~". Every
 * method gets its handle from openDatabase, prints any exception and returns empty or partial
 * results instead of throwing. Each caller's SELECT must therefore list its columns in exactly the
 * order the matching reader expects.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import patient.PatientRecord;
import dbhelper.CipherOpenHelper;
import speciality.FilterItem;
import usermedication.UserMedication;
import emergency.EmergencyContact;
import schedule.Appointment;
import doctor.DoctorItem;
import gallery.GalleryImage;
import medication.MedicationItem;
import banner.Banner;
import organization.OrgItem;
import reminder.MedicationReminder;
import Common.CommonUtils;

/**
 * Every public method wraps its database work in a try block that prints exceptions and swallows
 * them. A failure shows up only as a stack trace and an empty, partial or unchanged result, never
 * as an exception the caller has to handle.
 */
public class DatabaseHelper extends CipherOpenHelper {
    /**
     * openDatabase returns this handle when it is non-null. While it is null, every call asks the
     * parent helper for a writable handle again.
     */
    private SQLiteDatabase database;
    private String label = "drhc";
    private Context context;
	public DatabaseHelper(Context context,String name,Integer version) {
		super(context, name, null, version);

		this.context=context;
		
	}
	
	
	/**
	 * Returns the stored handle if there is one. Otherwise it asks for a writable handle unlocked
	 * with the passphrase. Any exception is printed and becomes null. Callers then fail with a
	 * NullPointerException inside their own try blocks: reads return empty results and inserts
	 * write nothing.
	 */
	private SQLiteDatabase openDatabase() {
		try {
			
			if (database != null) {
				return database;
			} else {

				// SQLCipher decrypts with the key it is given, so every open of this file must use
				// the same passphrase string that created it.
				return getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
				
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Ends a transaction that an insert left open when a row failed, so its rows are rolled back
	 * and later writes are not held in it.
	 */
	private void endOpenTransaction() {
		SQLiteDatabase db=openDatabase();
		// The null check covers the case where openDatabase failed. After a successful insert has
		// already called endTransaction, inTransaction is false, so on that path this call does
		// nothing.
		if(db!=null && db.inTransaction()) db.endTransaction();
	}
	
	/**
	 * Runs the caller's SELECT and maps columns 0 to 15 by position. The query must return
	 * patient_id, org_id, patient_user_id, first name, last name, email, phone, photo, address,
	 * city, state, country, zipcode, marital_status, sex and height, in that order. With fewer
	 * columns the first getString past the end throws, and an empty list comes back.
	 */
	public ArrayList<PatientRecord> queryPatientRecords(String query){
		
		
		ArrayList<PatientRecord> list=new ArrayList<PatientRecord>();
		
		// These "" defaults are overwritten by every row. A column holding SQL NULL comes back
		// from getString as null, not "", and reaches the PatientRecord as null.
		String patient_id="";
        String org_id="";
        String patient_user_id="";
        String patient_firstname="";
        String patient_lastname="";
        String patient_email="";
        String patient_phone="";
        String patient_photo="";
        String patient_address="";
        String patient_city="";
        String patient_state="";
        
        String patient_country="";
        String patient_zipcode="";
        String marital_status="";
        String sex="";
        String height="";
		
		SQLiteDatabase db=openDatabase();
		
		try{
			
			// The text is executed exactly as given, with no bind arguments, so any values it
			// filters on must already be written into the string by the caller.
			Cursor c= db.rawQuery(query,null);
		
	    
	        
	    	// moveToFirst returns false for an empty result, so a query that matches nothing skips
	    	// the loop and returns an empty list.
	    	if (c.moveToFirst()) {
	            do {
	             patient_id= c.getString(0);
	             org_id= c.getString(1);
	             patient_user_id= c.getString(2);
	             patient_firstname=c.getString(3);
	             patient_lastname=c.getString(4);
	             patient_email=c.getString(5);
	             patient_phone=c.getString(6);
	             patient_photo=c.getString(7);
	             patient_address=c.getString(8);
	             patient_city=c.getString(9);
	             patient_state=c.getString(10);
	            
	           
	             patient_country=c.getString(11);
	             patient_zipcode=c.getString(12);
	             marital_status=c.getString(13);
	             sex=c.getString(14);
	             height=c.getString(15);
	             
	             // The first, fifth and last two constructor slots receive "", because the query
	             // supplies no value for them.
	             PatientRecord pr_item=new PatientRecord("",patient_id,org_id,patient_user_id,"",patient_firstname,patient_lastname,
	  					patient_email,patient_phone,patient_photo,patient_address,patient_city,patient_state,patient_country,
						patient_zipcode,marital_status,sex,height,"",""
						);
	             
	             list.add(pr_item);
	                
	            } while (c.moveToNext());
	        }
	    	c.close();
	    	
	        
		
		}
		catch(Exception e) {
			e.printStackTrace();
			return list;
	     }
		finally{
			// A return in finally overrides both the catch's return and any exception that is
			// still propagating. The caller always gets the records added before a failure; for
			// example, if the third row fails, two records come back.
			return list;
		}	
	
	}
		
	/**
	 * Maps the first three columns of each row into a FilterItem and leaves its last two fields
	 * empty. Rows keep the order the query produced, and duplicates are kept.
	 */
	public List<FilterItem> querySpecialities(String query) {

		List<FilterItem> list = new ArrayList<FilterItem>();
		
		
		String value1="";
		String value2="";
		String value3="";
		
		SQLiteDatabase db=openDatabase();
		
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    
	        
	    	if (c.moveToFirst()) {
	            do {
	            	
	            	value1 = c.getString(0);
         		    value2 = c.getString(1);
         		    value3 = c.getString(2);
	            
         		    FilterItem fitem=new FilterItem(value1,value2,value3,"","");
         		    list.add(fitem);
	               
	            } while (c.moveToNext());
	        }
	    	c.close();
	    	
	       
		
		}
		catch(Exception e) {
			e.printStackTrace();
			return list;
	     }
		finally
		{
			return list;
		}	

	}

	
	/**
	 * Each row's first two columns become a UserMedication whose third field is "". Any further
	 * columns the query returns are ignored.
	 */
	public List<UserMedication> queryUserMedications(String query) {

		List<UserMedication> list = new ArrayList<UserMedication>();
		
		
		String value1="";
		String value2="";
		
		SQLiteDatabase db=openDatabase();
		
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    
	        
	    	if (c.moveToFirst()) {
	            do {
	            	
	            	value1 = c.getString(0);
         		    value2 = c.getString(1);
         		    
            		UserMedication queue_item= new UserMedication(value1,value2,"");
            		list.add(queue_item);
	               
	            } while (c.moveToNext());
	        }
	    	
	    	c.close();
	        
		
		}
		catch(Exception e) {
			e.printStackTrace();
			return list;
	     }
		finally{
			return list;
		}	
	}
	
	
	/**
	 * Loops over every row but keeps only the last one, with its first two columns joined by one
	 * space. It returns "" when there are no rows.
	 */
	public String queryFirstTwoColumns(String query){
		
		
		String value1;
		String value2;
		String retstr="";
		
		SQLiteDatabase db=openDatabase();
	
		
		try{
			
		Cursor c= db.rawQuery(query,null);
		
    
    
    	if (c.moveToFirst()) {
            do {
            	
            	value1= c.getString(0);
                value2=c.getString(1);
               
                // Each row overwrites retstr. For rows ("A","B") then ("C","D") the result is "C
                // D". A NULL column is concatenated as the text "null", so ("A", NULL) gives "A
                // null".
                retstr= value1 + " " + value2;
                
            } while (c.moveToNext());
        }
    	
    	c.close();
        
		
		}
		catch(Exception e) {
			e.printStackTrace();
			return "";

	     }
		finally{
			// This return supersedes the catch's return "". After a failure the caller still
			// receives the last pair read before it, or "" if none was read.
			return retstr;
		}
	}
	
	/**
	 * Writes the whole list inside one transaction. The statement is compiled once and rebound for
	 * each contact, and only reaching setTransactionSuccessful commits. If any contact throws, the
	 * catch and endOpenTransaction roll back every row of this call.
	 */
	public void insertEmergencyContacts(List<EmergencyContact> clist){
		
		String id;
	    String org_id;
	    String seq;
	    String label;
	    String number;
	    String text_1;
	    String text_2;
		
		try{
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
				
			// INSERT OR REPLACE makes a row that conflicts on a unique key replace the stored row
			// instead of failing the batch. Re-sending a contact with an existing key therefore
			// overwrites it.
			stmt = db
					.compileStatement("insert or replace into org_emergency_contacts(id,org_id,contact_title,contact_no," +
							"contact_seq,text_1,text_2) values(?,?,?,?,?,?,?);");
			

			// The transaction begins only after the statement compiles, so a compile failure
			// leaves no transaction open.
			db.beginTransaction();
		
		  
			// An empty list runs no iterations and commits an empty transaction, which leaves the
			// table unchanged.
			for (int i = 0; i < clist.size(); i++) {
			  
		            id= clist.get(i).getId();
		            org_id= clist.get(i).getOrgId();
		            label=clist.get(i).getContactTitle();
		            number=clist.get(i).getContactNo();
		            seq=clist.get(i).getContactSeq();
		            text_1=clist.get(i).getText1();
		            text_2=clist.get(i).getText2();

			    	
			    // clearBindings resets every parameter, so a row can never carry a value over from
			    // the previous contact.
			    stmt.clearBindings();
			    // SQLCipher's bindString throws IllegalArgumentException for a null value. A
			    // contact with any null field therefore stops the loop here and causes a rollback
			    // of the contacts already executed.
			    stmt.bindString(1,id);
	        	stmt.bindString(2,org_id);
	        	stmt.bindString(3, label);
	        	stmt.bindString(4, number);
	        	stmt.bindString(5, seq);
	        	stmt.bindString(6, text_1);
	        	stmt.bindString(7, text_2);
	     
			    stmt.execute();
			}
			
		  	// Marking the transaction successful must come before endTransaction. Ending it
		  	// without this mark rolls the rows back.
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
		  }
		  catch(Exception e) {
			
			e.printStackTrace();
		     
	       }
		finally
		  
		{
			endOpenTransaction();
		}

		
	}
	
	
	/**
	 * Uses the same batch pattern as insertEmergencyContacts, with a per-row filter on text_2
	 * applied before binding. Rows that fail the filter are skipped silently.
	 */
	public void insertDoctorSchedules(List<Appointment> alist){
		
		String id;
	    String doctor_id;
	    String day;
	    String start_time;
	    String end_time;
	    String active_status;
	    String text_2;
	    
		
		try{
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
				
			stmt = db
					.compileStatement("insert or replace into org_doctor_schedule(id,doctor_id,day,start_time,end_time,text_1,text_2) values(?,?,?,?,?,?,?);");
			

			db.beginTransaction();
		
		  
			for (int i = 0; i < alist.size(); i++) {
			  
		        id=alist.get(i).getId();
        	    doctor_id=alist.get(i).getDoctorId();
        	    day=alist.get(i).getDay();
        	    start_time=alist.get(i).getStartTime();
        	    end_time=alist.get(i).getEndTime();
        	    active_status=alist.get(i).getText1();
        	    text_2=alist.get(i).getText2();
			
			    // Only rows flagged "Y" are stored
			    if(text_2.equalsIgnoreCase("Y"))
			    {	
			    
			    stmt.clearBindings();
			    stmt.bindString(1,id);
	        	stmt.bindString(2,doctor_id);
	        	stmt.bindString(3, day);
	        	stmt.bindString(4, start_time);
	        	stmt.bindString(5, end_time);
	        	stmt.bindString(6, active_status);
	        	// Only rows that passed the filter reach this point, so the stored text_2 is
	        	// always some casing of "Y".
	        	stmt.bindString(7, text_2);
	        
			    stmt.execute();
			    
			    }
			}
			
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
		  }
		  catch(Exception e) {
			
			e.printStackTrace();
		     
	       }
		finally
		  
		{
			endOpenTransaction();
		}

		
	}
	
	
	/**
	 * Unlike the other inserts here, every getter value passes through CommonUtils.safeString
	 * before it is bound. Otherwise the batch steps are the same.
	 */
	public void insertDoctorProfiles(List<DoctorItem> blist){
		
		 String doctor_id;
		    String org_id;
		    String doctor_empcode;
		    String doctor_name;
		    String doctor_education;
		    String doctor_speciality;
		    String doctor_speciality_2;
		    String doctor_opd_schedule;
		    String doctor_phone;
		    String doctor_email;
		    String doctor_short;
		    String doctor_long;
		    
		    String doctor_image_url;
		    String doctor_languages;
		    String text_1;
		    String text_2;
		    String text_3;
		    
	
		try{
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
			
			
			// The seventeen placeholders map, in order, to this column list, and the bindString
			// indices below follow it. Adding or moving a column means changing the SQL and the
			// indices together.
			stmt = db.compileStatement("insert or replace into org_doctor_master(doctor_id," +
					"org_id,doctor_empcode,doctor_name,doctor_education,doctor_speciality_id_1," +
					"doctor_speciality_id_2,doctor_phone_no,doctor_email_id,doctor_short_description," +
					"doctor_full_description,doctor_opd_schedule,doctor_image_url,doctor_languages,text_1,text_2,text_3) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
				
			
			db.beginTransaction();
		
		  
			for (int i = 0; i < blist.size(); i++) {
		     
		            doctor_id= CommonUtils.safeString(blist.get(i).getDoctorId());
		            org_id= CommonUtils.safeString(blist.get(i).getOrgId());
		            doctor_empcode=CommonUtils.safeString(blist.get(i).getEmpCode());
		            doctor_name=CommonUtils.safeString(blist.get(i).getDoctorName());
		            doctor_education=CommonUtils.safeString(blist.get(i).getEducation());
		            doctor_speciality=CommonUtils.safeString(blist.get(i).getSpecialityId1());
		            
		            doctor_speciality_2=CommonUtils.safeString(blist.get(i).getSpecialityId2());
		            doctor_phone=CommonUtils.safeString(blist.get(i).getPhoneNo());
		            doctor_email=CommonUtils.safeString(blist.get(i).getEmailId());
		            
		            doctor_short=CommonUtils.safeString(blist.get(i).getShortDescription());
		            doctor_long=CommonUtils.safeString(blist.get(i).getFullDescription());
		            
		            doctor_opd_schedule=CommonUtils.safeString(blist.get(i).getOpdSchedule());
		            doctor_image_url=CommonUtils.safeString(blist.get(i).getImageUrl());
		            
		            doctor_languages=CommonUtils.safeString(blist.get(i).getLanguages());
		            
		            text_1=CommonUtils.safeString(blist.get(i).getText1());
		            text_2=CommonUtils.safeString(blist.get(i).getText2());
		            
		            text_3=CommonUtils.safeString(blist.get(i).getText3());
		      
	            
				    	
				    stmt.clearBindings();
				    stmt.bindString(1,doctor_id);
		        	stmt.bindString(2,org_id);
		        	stmt.bindString(3, doctor_empcode);
		        	stmt.bindString(4, doctor_name);
		        	stmt.bindString(5, doctor_education);
		        	stmt.bindString(6, doctor_speciality);
		        	stmt.bindString(7, doctor_speciality_2);
		        	stmt.bindString(8, doctor_phone);
		        	stmt.bindString(9, doctor_email);
		        	stmt.bindString(10, doctor_short);
		        	stmt.bindString(11, doctor_long);
		        	stmt.bindString(12, doctor_opd_schedule);
		        	stmt.bindString(13, doctor_image_url);
		        	stmt.bindString(14, doctor_languages);
		        	stmt.bindString(15, text_1);
		        	stmt.bindString(16, text_2);
		        	stmt.bindString(17, text_3);
		        	stmt.execute();
			
		}
			
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
		  }
		  catch(Exception e) {
			
			// The finally block below is empty and, unlike the other insert methods, does not call
			// endOpenTransaction. After a failure here the transaction is not ended inside this
			// method.
			e.printStackTrace();
		     
	       }
		finally
		  
		{
		
		}

		
	}

	
	/**
	 * The local names differ from the columns they fill. text_1 carries getAltText into alt_text,
	 * and active_status carries getText1 into the text_1 column.
	 */
	public void insertGalleryImages(List<GalleryImage> wlist){

		
		String id;
	    String org_id;
	    String event_name;
	    String event_date;
	    String url;
	    String text_1;
	    String active_status;
	    String text_2;
	    String text_3;
	    
		try{
			
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
				
			
			// The nine columns here are in the same order queryGalleryImages reads them, so a
			// SELECT naming these columns in this order suits that reader.
			stmt = db
					.compileStatement("insert or replace into org_image_gallery(id,org_id,gallery_name,gallery_date,image_url,alt_text,text_1,text_2,text_3) values(?,?,?,?,?,?,?,?,?);");
			

			db.beginTransaction();
		
		  
			for (int i = 0; i < wlist.size(); i++) {
			  
		       
		            id= wlist.get(i).getId();
		            org_id= wlist.get(i).getOrgId();
		            event_name=wlist.get(i).getGalleryName();
		            event_date=wlist.get(i).getGalleryDate();
		            url=wlist.get(i).getImageUrl();
		            text_1=wlist.get(i).getAltText();
		            active_status=wlist.get(i).getText1();
		            text_2=wlist.get(i).getText2();
		            
		            text_3=wlist.get(i).getText3();
			   
			    stmt.clearBindings();
			    stmt.bindString(1,id);
	        	stmt.bindString(2, org_id);
	        	stmt.bindString(3, event_name);
	        	stmt.bindString(4, event_date);
	        	stmt.bindString(5, url);
	        	stmt.bindString(6, text_1);
	        	stmt.bindString(7, active_status);
	        	stmt.bindString(8, text_2);
	        	stmt.bindString(9, text_3);
	        	stmt.execute();
			
			}
			
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
		  }
		  catch(Exception e) {
			
			e.printStackTrace();
		     
	       }
		finally
		  
		{
			endOpenTransaction();
		}
	
		
	}
	
/**
 * Writes each item's id, code, name, description and manufacturer into org_medication, in one
 * transaction. A null in any of the five fields aborts the batch and rolls it back.
 */
public void insertMedications(List<MedicationItem> mlist){

		
		String id;
	    String med_code;
	    String med_name;
	    String med_description;
	    String med_manufacturer;
	    
	    
		try{
			
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
				
			
			// The column order matches queryMedications' positions 0 to 4, so selecting these
			// columns in this order fills a MedicationItem the same way.
			stmt = db
					.compileStatement("insert or replace into org_medication(id,mdcn_code,mdcn_name,mdcn_description,mdcn_manufacturer) values(?,?,?,?,?);");
			

			db.beginTransaction();
		
		  
			for (int i = 0; i < mlist.size(); i++) {
			  
		       
		            id= mlist.get(i).getId();
		            med_code= mlist.get(i).getCode();
		            med_name=mlist.get(i).getName();
		            med_description=mlist.get(i).getDescription();
		            med_manufacturer=mlist.get(i).getManufacturer();
			   
			    stmt.clearBindings();
			    stmt.bindString(1,id);
	        	stmt.bindString(2, med_code);
	        	stmt.bindString(3, med_name);
	        	stmt.bindString(4, med_description);
	        	stmt.bindString(5, med_manufacturer);
	        	stmt.execute();
			
			}
			
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
		  }
		  catch(Exception e) {
			
			e.printStackTrace();
		     
	       }
		finally
		  
		{
			endOpenTransaction();
		}

	}
	
	/**
	 * Writes banner rows in one transaction. No date value is written here, while queryBanners
	 * keeps only rows whose third selected column is non-empty. The query that feeds that reader
	 * decides where that value comes from.
	 */
	public void insertBanners(List<Banner> blist){
	    String banner_id;
	    String banner_url;
	    String org_id;
	    String seq;
	    String type;
	    String value;
	    
	    
		try{
			
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
				
			
			stmt = db
					.compileStatement("insert or replace into org_banners(banner_id,org_id,banner_url,banner_seq,banner_target_type,banner_target_value) values(?,?,?,?,?,?);");
			

			db.beginTransaction();
		
		  
			for (int i = 0; i < blist.size(); i++) {
			  
		       
		            banner_id= blist.get(i).getBannerId();
		            org_id= blist.get(i).getOrgId();
		            banner_url=blist.get(i).getBannerUrl();
		            seq=blist.get(i).getSeq();
		            type=blist.get(i).getTargetType();
		            value=blist.get(i).getTargetValue();
			   
			    stmt.clearBindings();
			    stmt.bindString(1,banner_id);
	        	stmt.bindString(2, org_id);
	        	stmt.bindString(3, banner_url);
	        	stmt.bindString(4, seq);
	        	stmt.bindString(5, type);
	        	stmt.bindString(6, value);
	        	stmt.execute();
			
			}
			
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
		  }
		  catch(Exception e) {
			
			e.printStackTrace();
		     
	       }
		finally
		  
		{
			endOpenTransaction();
		}
		
		
	}
	
	
	/**
	 * Writes organizations into the eighteen columns of org_master, one transaction per list. The
	 * rows that conflict are replaced, not merged.
	 */
	public void insertOrganizations(List<OrgItem>  list) {

		
		try{
			
			
			
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
			
			String orgid;
	    	String orgname;
	    	String longdesc;
	    	String orgphone;
	    	String orgaddr;
	    	String orgcity;
	    	String orgstate;
	    	String orglat;
	    	String orglong;
	    	String orgthumb;
	    	
	    	String org_about_us_url;
	    	String org_services_url;
	    	String org_insurance_url;
	    	String org_news_url;
	    	
	    	String text_1;
	    	String text_2;
	    	String text_3;
	    	String text_4;
				
			
			stmt = db
					.compileStatement("insert or replace into org_master(org_id,org_name,org_description,org_phone,org_address,org_city,org_state,org_latitude,org_longitude,org_thumnail,org_aboutus_url,org_services_url,org_insurance_url,org_news_url,text_1,text_2,text_3,text_4) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
			

			db.beginTransaction();
		
			for (int i = 0; i < list.size(); i++) {
			  
		       
		            orgid= list.get(i).getOrgId();
		            orgname= list.get(i).getName();
		            longdesc=list.get(i).getDescription();
		            orgphone=list.get(i).getPhone();
		            orgaddr=list.get(i).getAddress();
		            orgcity=list.get(i).getCity();
		            orgstate=list.get(i).getState();
		            orglat=list.get(i).getLatitude();
		            orglong=list.get(i).getLongitude();
		            orgthumb=list.get(i).getThumbnail();
		                    
		            org_about_us_url=list.get(i).getAboutUsUrl();
	         	    org_services_url=list.get(i).getServicesUrl();
	         	    org_insurance_url=list.get(i).getInsuranceUrl();
	         	    org_news_url=list.get(i).getNewsUrl();
	         	    
	         	    text_1=list.get(i).getText1();
	         	    text_2=list.get(i).getText2();
	         	    text_3=list.get(i).getText3();
	         	    text_4=list.get(i).getText4();
			   
			    stmt.clearBindings();
			    stmt.bindString(1,orgid);
	        	stmt.bindString(2, orgname);
	        	stmt.bindString(3, longdesc);
	        	stmt.bindString(4, orgphone);
	        	stmt.bindString(5, orgaddr);
	        	stmt.bindString(6, orgcity);
	        	stmt.bindString(7, orgstate);
	        	// Latitude and longitude are bound as text. SQLite converts them according to the
	        	// declared affinity of the column when it stores them.
	        	stmt.bindString(8, orglat);
	        	stmt.bindString(9, orglong);  
	        	stmt.bindString(10, orgthumb); 
	        	stmt.bindString(11, org_about_us_url);
	        	stmt.bindString(12, org_services_url);
	        	stmt.bindString(13, org_insurance_url);
	        	stmt.bindString(14, org_news_url);
	        	stmt.bindString(15, text_1);
	        	stmt.bindString(16, text_2);
	        	stmt.bindString(17, text_3);
	        	stmt.bindString(18, text_4);
			    stmt.execute();
			
			}
			
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
		  }
		  catch(Exception e) {
			
			e.printStackTrace();
		     
	       }
		finally
		  
		{
			endOpenTransaction();
		}

		
	}
	
	/**
	 * Expands each reminder into one row per date in its range, all inside a single transaction. A
	 * long date range multiplies the rows: a thirty-day reminder executes the statement thirty
	 * times.
	 */
	public void insertMedicineReminders(List<MedicationReminder> list){
		
		
		try{
			
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
			
			  String reminder_id;
	    	  String reminder_date;
	    	  String user_medicine_id;
	    	  String medicine_dosage;
	    	  String dosage_frequency;
	    	  String medicine_start_date;
	    	  String medicine_time;
	    	  String notes;
	    	  String medicine_end_date;
	    	  String medicine_id;
	    	  
	    	  String active_status;
	    	  String system_generated_flag;
	    	  
	    	  // SimpleDateFormat keeps internal state, so this instance is local to the call. It
	    	  // formats dates in the device's default time zone.
	    	  DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
 	         
			
			// The eleven columns do not include a start date. The start date only shapes the date
			// range, while the end date is stored as given.
			stmt = db.compileStatement("insert or replace into patient_reminders(row_id,medicine_id,user_medicine_id,dosage,frequency,reminder_date,reminder_time,notes,medication_end_date,active_status,system_generated_flag) values(?,?,?,?,?,?,?,?,?,?,?);");
				

			db.beginTransaction();
		
		  
			for (int i = 0; i < list.size(); i++) {
			  
				
				 reminder_id= list.get(i).getRowId();
		    	 medicine_id= list.get(i).getMedicineId();
		    	 user_medicine_id= list.get(i).getUserMedicineId();
		    	 medicine_dosage= list.get(i).getDosage();
		    	 dosage_frequency= list.get(i).getFrequency();
		    	 medicine_start_date= list.get(i).getStartDate();
		    	 medicine_time= list.get(i).getReminderTime();
		    	 notes= list.get(i).getNotes();
		    	 medicine_end_date= list.get(i).getEndDate();
		    	 active_status= list.get(i).getActiveStatus();
		    	 system_generated_flag=list.get(i).getSystemGeneratedFlag();
		 
				//Fill calendar for each day between start_date of medicine taken and the end date of medication
		    	  List<Date> dates= CommonUtils.getDatesBetween(medicine_start_date, medicine_end_date);
		    	  
		    	  // A reminder spanning three dates executes the statement three times, identical
		    	  // except for reminder_date. An empty date list writes nothing for that reminder
		    	  // and moves on to the next.
		    	  for (Date date : dates) {
		    	    
		    	    // Each date becomes text in the yyyy-MM-dd pattern, so a date of the fifth of
		    	    // a month gets a zero-padded day.
		    	    reminder_date= df.format(date);
					    stmt.clearBindings();
					    // Every row for one reminder binds the same row_id. Whether those rows
					    // coexist or replace one another under INSERT OR REPLACE depends on the
					    // keys of patient_reminders.
					    stmt.bindString(1,reminder_id);
			        	stmt.bindString(2, medicine_id);
			        	stmt.bindString(3, user_medicine_id);
			        	stmt.bindString(4, medicine_dosage);
			        	stmt.bindString(5, dosage_frequency);
			        	stmt.bindString(6, reminder_date);
			        	stmt.bindString(7, medicine_time);
			        	stmt.bindString(8, notes);
			        	// The end date is bound as the raw string from the reminder, while
			        	// reminder_date is always the reformatted yyyy-MM-dd value. The two may
			        	// use different formats.
			        	stmt.bindString(9, medicine_end_date);
			        	stmt.bindString(10, active_status);
			        	stmt.bindString(11, system_generated_flag);
			        	stmt.execute();
		    	  }
			}
			
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
		  }
		  catch(Exception e) {
			
			e.printStackTrace();
		     
	       }
		finally
		  
		{
			endOpenTransaction();
		}

	}
	
	/**
	 * Writes id, org_id and name for each FilterItem into org_speciality in one transaction. A
	 * list with a repeated id leaves only the last of those rows if id is a unique key.
	 */
	public void insertSpecialities(List<FilterItem> list) {

		try{
			
			String specialitylabel;
			String specialityid;
			String orgid;
			
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
				
			
			stmt = db
					.compileStatement("insert or replace into org_speciality(id,org_id,speciality_name) values(?,?,?);");
			

			db.beginTransaction();
		
			for (int i = 0; i < list.size(); i++) {
			  
		       
		            specialityid= list.get(i).getId();
		            orgid= list.get(i).getOrgId();
		            specialitylabel= list.get(i).getName();
			    
		       // Store in local DB.
					    stmt.clearBindings();
					    stmt.bindString(1,specialityid);
			        	stmt.bindString(2, orgid);
			        	stmt.bindString(3, specialitylabel);
			        	stmt.execute();
			     
			
			}
			
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
		  }
		  catch(Exception e) {
			
			e.printStackTrace();
		     
	       }
		finally
		  
		{
			endOpenTransaction();
		}

		
	}
	
	
	/**
	 * Writes each UserMedication's id and name into org_user_medication. Any third field of the
	 * object is not stored.
	 */
	public void insertUserMedications(List<UserMedication> ulist){

		try{
			
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
			

			stmt = db
					.compileStatement("insert or replace into org_user_medication(id,mdcn_name) values(?,?);");
			

			db.beginTransaction();
		
		  
			for (int i = 0; i < ulist.size(); i++) {
			  
		       
		            String id= ulist.get(i).getId();
		            String name = ulist.get(i).getName();
			    
		       // Store in local DB.
					    stmt.clearBindings();
					    stmt.bindString(1,id);
			        	stmt.bindString(2, name);
			        	stmt.execute();
			     
			
			}
			
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
		  }
		  catch(Exception e) {
			
			e.printStackTrace();
		     
	       }
		finally
		  
		{
			endOpenTransaction();
		}
		
		
	}
	
	/**
	 * Runs the same statement and steps as insertUserMedications, writing id and mdcn_name into
	 * the same table.
	 */
	public void insertUserMedicationItems(List<UserMedication> ulist){
		
		try{
			
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
			

			stmt = db
					.compileStatement("insert or replace into org_user_medication(id,mdcn_name) values(?,?);");
			

			db.beginTransaction();
		
		  
			for (int i = 0; i < ulist.size(); i++) {
			  
		       
		            String id= ulist.get(i).getId();
		            String name = ulist.get(i).getName();
			    
		       // Store in local DB.
					    stmt.clearBindings();
					    stmt.bindString(1,id);
			        	stmt.bindString(2, name);
			        	stmt.execute();
			     
			
			}
			
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
		  }
		  catch(Exception e) {
			
			e.printStackTrace();
		     
	       }
		finally
		  
		{
			endOpenTransaction();
		}
		
	}
	
	
	/**
	 * The list is taken, but the single-pass loop reads only list.get(0), so later entries are
	 * never written. An empty list throws IndexOutOfBoundsException, which is caught, and the
	 * empty transaction is then ended.
	 */
	public void insertPatientMaster(List<PatientRecord> list) {

try{
			
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
			
			String patient_id;
	        String org_id;
	        String patient_user_id;
	        String patient_firstname;
	        String patient_lastname;
	        String patient_email;
	        String patient_phone;
	        String patient_photo;
	        String patient_address;
	        String patient_city;
	        String patient_state;
	        String patient_country;
	        String patient_zipcode;
	        
	        String text_1;
	    	String text_2;
	    	String text_3;
	    	
			// Sixteen columns. Marital status, sex and height are not written, and the record's
			// three text fields go to patient_text_1 through patient_text_3.
			stmt = db
					.compileStatement("insert or replace into org_patient_master(patient_id,org_id,patient_user_id,patient_firstname,patient_lastname,patient_email,patient_phone,patient_photo,patient_address,patient_city,patient_state,patient_country,patient_zipcode,patient_text_1,patient_text_2,patient_text_3) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
			

			db.beginTransaction();
		
		    
				
			// The loop bound of 1 runs the body exactly once, whatever the size of the list.
			for (int i = 0; i < 1; i++) {
			  
		       
		            patient_id= list.get(0).getPatientId();
		            org_id=list.get(0).getOrgId();
		            patient_user_id=list.get(0).getUserId();
		            patient_firstname=list.get(0).getFirstName();
		            
		            patient_lastname=list.get(0).getLastName();
		            
		            patient_email=list.get(0).getEmail();
		            patient_phone=list.get(0).getPhone();
		            patient_photo=list.get(0).getPhoto();
		            
		            patient_address=list.get(0).getAddress();
		            patient_city=list.get(0).getCity();
		            patient_state=list.get(0).getState();
		            
		            patient_country=list.get(0).getCountry();
		            patient_zipcode=list.get(0).getZipcode();
		            
		            text_1=list.get(0).getText1();
		    	    text_2=list.get(0).getText2();
		    	    text_3=list.get(0).getText3();	
			   
			    stmt.clearBindings();
			    stmt.bindString(1,patient_id);
			    stmt.bindString(2, org_id);
	        	stmt.bindString(3, patient_user_id);
	        	stmt.bindString(4, patient_firstname);
	        	stmt.bindString(5, patient_lastname);
	        	stmt.bindString(6, patient_email);
	        	stmt.bindString(7, patient_phone);
	        	stmt.bindString(8, patient_photo);
	        	stmt.bindString(9, patient_address);  
	        	stmt.bindString(10, patient_city); 
	        	stmt.bindString(11, patient_state);
	        	stmt.bindString(12, patient_country);
	        	stmt.bindString(13, patient_zipcode);
	        	stmt.bindString(14, text_1);
	        	stmt.bindString(15, text_2);
	        	stmt.bindString(16, text_3);
	        	
			    stmt.execute();
			
			}
			
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
			
		  }
		  catch(Exception e) {
			
			e.printStackTrace();
		     
	       }
		finally
		  
		{
			endOpenTransaction();
		}

	}
	
	/**
	 * Writes one record with the same statement as insertPatientMaster, taking the item directly
	 * instead of the first list element. A null item fails at the first getter and the transaction
	 * is rolled back.
	 */
	public void insertPatient(PatientRecord pitem){
		
		try{
			
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
			
			String patient_id;
	        String org_id;
	        String patient_user_id;
	        String patient_firstname;
	        String patient_lastname;
	        String patient_email;
	        String patient_phone;
	        String patient_photo;
	        String patient_address;
	        String patient_city;
	        String patient_state;
	        String patient_country;
	        String patient_zipcode;
	        
	        String text_1;
	    	String text_2;
	    	String text_3;
	    	
			stmt = db
					.compileStatement("insert or replace into org_patient_master(patient_id,org_id,patient_user_id,patient_firstname,patient_lastname,patient_email,patient_phone,patient_photo,patient_address,patient_city,patient_state,patient_country,patient_zipcode,patient_text_1,patient_text_2,patient_text_3) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
			

			db.beginTransaction();
		
		            patient_id= pitem.getPatientId();
		            org_id=pitem.getOrgId();
		            patient_user_id=pitem.getUserId();
		            patient_firstname=pitem.getFirstName();
		            
		            patient_lastname=pitem.getLastName();
		            
		            patient_email=pitem.getEmail();
		            patient_phone=pitem.getPhone();
		            patient_photo=pitem.getPhoto();
		            
		            patient_address=pitem.getAddress();
		            patient_city=pitem.getCity();
		            patient_state=pitem.getState();
		            
		            patient_country=pitem.getCountry();
		            patient_zipcode=pitem.getZipcode();
		            
		            text_1=pitem.getText1();
		    	    text_2=pitem.getText2();
		    	    text_3=pitem.getText3();	
			   
			    stmt.clearBindings();
			    stmt.bindString(1,patient_id);
			    stmt.bindString(2, org_id);
	        	stmt.bindString(3, patient_user_id);
	        	stmt.bindString(4, patient_firstname);
	        	stmt.bindString(5, patient_lastname);
	        	stmt.bindString(6, patient_email);
	        	stmt.bindString(7, patient_phone);
	        	stmt.bindString(8, patient_photo);
	        	stmt.bindString(9, patient_address);  
	        	stmt.bindString(10, patient_city); 
	        	stmt.bindString(11, patient_state);
	        	stmt.bindString(12, patient_country);
	        	stmt.bindString(13, patient_zipcode);
	        	stmt.bindString(14, text_1);
	        	stmt.bindString(15, text_2);
	        	stmt.bindString(16, text_3);
	        	
			    stmt.execute();
			
		  	// Only one row is in this transaction, so a successful commit means exactly that
		  	// record now replaces any stored row with the same key.
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
			
		  }
		  catch(Exception e) {
			
			e.printStackTrace();
		     
	       }
		finally
		  
		{
			endOpenTransaction();
		}

	}
	
	
	/**
	 * Repeats insertPatientMaster exactly, including the loop that reads only list.get(0). The
	 * same org_patient_master row is replaced.
	 */
	public void insertPatientSummary(List<PatientRecord> list) {
	try{
			
			SQLiteDatabase db=openDatabase();
			SQLiteStatement stmt =null;
			
			String patient_id;
	        String org_id;
	        String patient_user_id;
	        String patient_firstname;
	        String patient_lastname;
	        String patient_email;
	        String patient_phone;
	        String patient_photo;
	        String patient_address;
	        String patient_city;
	        String patient_state;
	        String patient_country;
	        String patient_zipcode;
	        
	        String text_1;
	    	String text_2;
	    	String text_3;
	    	
			stmt = db
					.compileStatement("insert or replace into org_patient_master(patient_id,org_id,patient_user_id,patient_firstname,patient_lastname,patient_email,patient_phone,patient_photo,patient_address,patient_city,patient_state,patient_country,patient_zipcode,patient_text_1,patient_text_2,patient_text_3) values(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?);");
			

			db.beginTransaction();
		
		    
				
			for (int i = 0; i < 1; i++) {
			  
		       
		            patient_id= list.get(0).getPatientId();
		            org_id=list.get(0).getOrgId();
		            patient_user_id=list.get(0).getUserId();
		            patient_firstname=list.get(0).getFirstName();
		            
		            patient_lastname=list.get(0).getLastName();
		            
		            patient_email=list.get(0).getEmail();
		            patient_phone=list.get(0).getPhone();
		            patient_photo=list.get(0).getPhoto();
		            
		            patient_address=list.get(0).getAddress();
		            patient_city=list.get(0).getCity();
		            patient_state=list.get(0).getState();
		            
		            patient_country=list.get(0).getCountry();
		            patient_zipcode=list.get(0).getZipcode();
		            
		            text_1=list.get(0).getText1();
		    	    text_2=list.get(0).getText2();
		    	    text_3=list.get(0).getText3();	
			   
			    stmt.clearBindings();
			    stmt.bindString(1,patient_id);
			    stmt.bindString(2, org_id);
	        	stmt.bindString(3, patient_user_id);
	        	stmt.bindString(4, patient_firstname);
	        	stmt.bindString(5, patient_lastname);
	        	stmt.bindString(6, patient_email);
	        	stmt.bindString(7, patient_phone);
	        	stmt.bindString(8, patient_photo);
	        	stmt.bindString(9, patient_address);  
	        	stmt.bindString(10, patient_city); 
	        	stmt.bindString(11, patient_state);
	        	stmt.bindString(12, patient_country);
	        	stmt.bindString(13, patient_zipcode);
	        	stmt.bindString(14, text_1);
	        	stmt.bindString(15, text_2);
	        	stmt.bindString(16, text_3);
	        	
			    stmt.execute();
			
			}
			
		  	db.setTransactionSuccessful();
			db.endTransaction();
			
			
		  }
		  catch(Exception e) {
			
			e.printStackTrace();
		     
	       }
		finally
		  
		{
			endOpenTransaction();
		}

	}
	
	
	/**
	 * Executes one raw statement with no bind arguments. execSQL returns nothing, so the caller
	 * cannot tell success from failure; an error is only printed.
	 */
	public void runSql(String sql){
		
		SQLiteDatabase db =openDatabase();

		
		try {
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}
	
	/**
	 * Both arguments are trimmed and bound as parameters. A null argument throws before execSQL
	 * and nothing changes. A patient_id that matches no row updates nothing, and no error is
	 * raised.
	 */
	public void updatePatientPhoto(String patient_id,String photo_url)
	{
		 SQLiteDatabase db = openDatabase(); 
		 String query = "";
		 try{
			 query="update org_patient_master set patient_photo=? where patient_id=?";
		 db.execSQL(query, new Object[]{photo_url.trim(), patient_id.trim()});
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }
	}
	
	/**
	 * Updates eight columns for the trimmed patient_id. State, photo and the text columns keep
	 * their stored values. The values fill the placeholders in signature order, so patient_id,
	 * last in both, lands in the WHERE clause.
	 */
	public void updatePatientDetails(String patient_firstname,String patient_lastname,String patient_email,String patient_phone,
			String patient_address,String patient_city,String patient_country,String patient_zipcode,String patient_id){
		
		String query = "";
		SQLiteDatabase db = openDatabase(); 
		
try{
			 query="update org_patient_master set patient_firstname=?,patient_lastname=?,patient_email=?,patient_phone=?,"
	     			+"patient_address=?,patient_city=?,patient_country=?,patient_zipcode=? where patient_id=?";
			 // trim is called on each argument, so one null argument makes the whole update skip,
			 // and the fields that were non-null are not written either.
			 db.execSQL(query, new Object[]{patient_firstname.trim(), patient_lastname.trim(), patient_email.trim(),
					 patient_phone.trim(), patient_address.trim(), patient_city.trim(), patient_country.trim(),
					 patient_zipcode.trim(), patient_id.trim()});
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }
		
		
	}
	
	
	
	/**
	 * Same as runSql: the text is executed without bind arguments, and any exception is printed
	 * and dropped.
	 */
	public void runSqlCommand(String query){
		 SQLiteDatabase db = openDatabase(); 
		 try{
			
		 db.execSQL(query);
		 }
		 catch(Exception e){
			 e.printStackTrace();
		 }
		
	}
	
	
	/**
	 * Reads six columns per row in this order: url, org_id, a date, sequence, target type and
	 * target value. Each Banner gets "" in its last two slots.
	 */
	public ArrayList<Banner> queryBanners(String query) {

		ArrayList<Banner> list = new ArrayList<Banner>();
		
		
		String banner_url="";
		String org_id="";
	    String date="";
	    String seq="";
	    String type="";
	    String value="";
		
		
		SQLiteDatabase db=openDatabase();
		
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    
	        
	    	if (c.moveToFirst()) {
	            do {

	             	 banner_url= c.getString(0);
		             org_id= c.getString(1);
		             date=c.getString(2);
		             seq=c.getString(3);
		             type=c.getString(4);
		             value=c.getString(5);
		            
		         
	            	// Rows whose third column is NULL, empty or only whitespace are skipped. Three
	            	// such rows plus one dated row yield a one-element list.
	            	if(date != null && !date.trim().equalsIgnoreCase(""))
	            	{	
	            		
	            		Banner sb=new Banner(banner_url,org_id,date,seq,type,value,"","");
	            		
	            		list.add(sb);
	            	}
	               
	                
	            } while (c.moveToNext());
	        }
	    	c.close();
	    	
	       
		
		}
		catch(Exception e) {
			e.printStackTrace();
			return list;
	     }
		finally
		{
			
			return list;
		}		
	}
		
		
		/**
		 * Maps thirteen columns by position. The seventh constructor argument and the last five
		 * are "", so column 6 (image) fills the eighth slot and column 12 fills the fourteenth.
		 */
		public List<DoctorItem> queryDoctors(String query) {

		    String doctor_id;
		    String org_id;
		    String doctor_empcode;
		    String doctor_name;
		    String doctor_education;
		    String doctor_speciality;
		    String doctor_image;
		    String doctor_phone;
		    String doctor_email;
		    String doctor_short;
		    String doctor_long;
		    
		    String doctor_language;
		    String active_status;
		    
			List<DoctorItem> list = new ArrayList<DoctorItem>();
			
			SQLiteDatabase db=openDatabase();
			
			try{
				
				Cursor c= db.rawQuery(query,null);
				
				if (c.moveToFirst()) {
		            do {

		            	doctor_id= c.getString(0);
		                org_id=c.getString(1);
		                doctor_empcode= c.getString(2);
		         	    doctor_name= c.getString(3);
		         	    doctor_education=c.getString(4);
		         	    doctor_speciality=c.getString(5);
		         	    
		         	    doctor_image=c.getString(6);
		         	    doctor_phone=c.getString(7);
		         	    doctor_email=c.getString(8);
		                
		         	    doctor_short=c.getString(9);
		         	    doctor_long=c.getString(10);
		         	    
		         	    doctor_language=c.getString(11);
		         	    active_status=c.getString(12);
		             	
		             	DoctorItem sb=new DoctorItem(
		             			
		             		doctor_id,org_id,doctor_empcode,doctor_name,doctor_education,
		             		doctor_speciality,"",doctor_image,doctor_phone,doctor_email,
                            doctor_short,doctor_long,doctor_language,
                            active_status,
		             			"",
		             			"",
		             			"",
		             			"",
		             			""
		             			);
		             	
		                
		                list.add(sb);	
		            } while (c.moveToNext());
		        }
		    	c.close();
			
			}
			catch(Exception e) {
				e.printStackTrace();
				return list;
		     }
			finally
			{
				
				return list;
			}		
		}
		
		
		/**
		 * Collects column 0 of every row in cursor order. NULL values are added as null entries,
		 * and repeated values are kept.
		 */
		public List<String> queryStringColumn(String query) {
		
			List<String> list = new ArrayList<String>();
	
			SQLiteDatabase db=openDatabase();
			
			try{
				
				Cursor c= db.rawQuery(query,null);
			
		    	if (c.moveToFirst()) {
		            do {

		            	String value=c.getString(0);
		            	list.add(value);
		                
		            } while (c.moveToNext());
		        }
		    	
		    	c.close();
		   }
			catch(Exception e)
			{
		    	e.printStackTrace();
				
		    }
			finally
			{
				
				return list;
			}
		}
		
		
	/**
	 * Joins the first two columns of each row with "~". For example ("12","Cardiology") becomes
	 * "12~Cardiology", and a NULL column appears as the text "null".
	 */
	public List<String> queryJoinedPairs(String query) {

		List<String> list = new ArrayList<String>();

		SQLiteDatabase db=openDatabase();
		
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    	if (c.moveToFirst()) {
	            do {

	            	String value=c.getString(0);
	            	String value2=c.getString(1);
	            	value=value+"~"+value2;
	            	
	            	list.add(value);
	                
	            } while (c.moveToNext());
	        }
	    	
	    	c.close();
	   }
		catch(Exception e)
		{
	    	e.printStackTrace();
			
	    }
		
		finally{
			
			return list;
		}
	}
	
	
	/**
	 * Joins nine columns with eight "~" separators. With several rows only the last survives, and
	 * no rows returns "".
	 */
	public String queryJoinedRow(String query) {

		SQLiteDatabase db=openDatabase();
		String value="";
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    	if (c.moveToFirst()) {
	            do {
	   
	            	// A query that returns fewer than nine columns throws at the first missing
	            	// getString. The finally block then returns "" or the value from an earlier
	            	// row.
	            	value=c.getString(0)+"~"+c.getString(1)+"~"+c.getString(2)
	 	        		 +"~"+c.getString(3)+"~"+c.getString(4)+"~"+c.getString(5)+
	 	        		 "~"+c.getString(6)+"~"+c.getString(7)+"~"+c.getString(8);
	                   
	            } while (c.moveToNext());
	        }
	    	
	    	c.close();
	   }
		catch(Exception e)
		{
	    	e.printStackTrace();
		    	
	    }
		finally{
			
			return value;
		}
	}
	
	
	/**
	 * Despite the loop, the value kept is column 0 of the last row. It is "" when there are no
	 * rows and null when that column is NULL.
	 */
	public String queryFirstValue(String query) {


		SQLiteDatabase db=openDatabase();
		String value="";
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    	if (c.moveToFirst()) {
	            do {
	   
	            	value=c.getString(0);
	                   
	            } while (c.moveToNext());
	        }
	    	
	    	c.close();
	   }
		catch(Exception e)
		{
	    	e.printStackTrace();
				
	    }
		
		finally{
			return value;
		}
	}
	
	/**
	 * Reads seven columns in the order insertDoctorSchedules lists them: id, doctor_id, day,
	 * start_time, end_time, text_1 and text_2. A SELECT naming them in that order fills each
	 * Appointment the same way.
	 */
	public List<Appointment> queryDoctorSchedules(String query) {

		SQLiteDatabase db=openDatabase();
		
		

	     String id;
	     String doctor_id;
	     String day;
	     String start_time;
	     String end_time;
	     String active_status;
	     String text_2;
	    
		
		List<Appointment> list = new ArrayList<Appointment>();
	
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    	if (c.moveToFirst()) {
	            do {
	   
	            	 id = c.getString(0);
	                 doctor_id= c.getString(1);
	                 day= c.getString(2);
	          	     start_time=c.getString(3);
	          	     
	          	     end_time=c.getString(4);
	                 
	          	     active_status=c.getString(5);
	          	     text_2=c.getString(6);
	          	     
					 Appointment sb=new Appointment(
		             			
							 id,doctor_id,day,start_time,end_time,
		             			active_status,
		             			text_2
		             			
		             			);
		             	
		                
		                list.add(sb);
					
					
	            } while (c.moveToNext());
	        }
	    	
	    	c.close();
	   }
		catch(Exception e){
	    	e.printStackTrace();
			
	    }
		
		finally{
			
			return list;
		}
				
	}
	
	
	/**
	 * Returns the distinct doctor names that contain the given text, in the order SQLite produces.
	 * A null argument throws at trim, and an empty list comes back.
	 */
	public ArrayList<String> searchDoctorNames(String doctor_name) {

		ArrayList<String> alist=new ArrayList<String>();
		String value="";
		
		SQLiteDatabase db=openDatabase();
	
		try{
			
			String query="SELECT DISTINCT(doctor_name) FROM org_doctor_master where doctor_name like ?";
			
			// The text is bound rather than spliced into the SQL, and wrapped in % on both sides,
			// so "smi" matches any name containing it. A % or _ in the input also acts as a LIKE
			// wildcard, and SQLite's LIKE ignores ASCII case by default.
			Cursor c= db.rawQuery(query,new String[]{"%"+doctor_name.trim()+"%"});
		
	    	if (c.moveToFirst()) {
	            do {
	   
	            	value= c.getString(0);	
	                alist.add(value);
	                
	                   
	            } while (c.moveToNext());
	        }
	    	
	    	c.close();
	   }
		catch(Exception e) {
	    	e.printStackTrace();
		    	
	    }
		
		finally
		{
			
			
			return alist;
		}
	}
	
	
	/**
	 * Reads seven columns in the order insertEmergencyContacts writes them: id, org_id, title,
	 * number, seq, text_1 and text_2. The last two constructor slots are "".
	 */
	public ArrayList<EmergencyContact> queryEmergencyContacts(String query) {
		
		ArrayList<EmergencyContact> clist=new ArrayList<EmergencyContact>();
		
		  String id;
	      String org_id;
	      String seq;
	      String label;
	      String number;
	      String text_1;
	      String text_2;
			
				
			SQLiteDatabase db=openDatabase();
		
		
			try{
				
				Cursor c= db.rawQuery(query,null);
			
		    	if (c.moveToFirst()) {
		            do {
		   
		            	id= c.getString(0);
	    	            org_id= c.getString(1);
	    	            label=c.getString(2);
	    	            number=c.getString(3);
	    	            seq=c.getString(4);
	    	            text_1=c.getString(5);
	    	            text_2=c.getString(6);
						    
	    	            EmergencyContact sb=new EmergencyContact(
			             			
			             			id,org_id,label,number,seq,
			             			text_1,
			             			text_2,
			             			"",
			             			""

			             			);
	    		     
		             	clist.add(sb);
		                   
		            } while (c.moveToNext());
		        }
		    	
		    	c.close();
		   }
			catch(Exception e) {
		    	e.printStackTrace();
			    	
		    }
			finally
			{
				return clist;
			}
		
	}

	/**
	 * Reads nine columns in org_image_gallery's insert order. Column 5 is the alt text and column
	 * 6 is text_1, despite the local names. The last two constructor slots are "".
	 */
	public List<GalleryImage> queryGalleryImages(String query) {

		List<GalleryImage> list = new ArrayList<GalleryImage>();
	
		SQLiteDatabase db=openDatabase();
		
		

	     String id;
	     String org_id;
	     String event_name;
	     String event_date;
	     String text_1;
	     String url;
	     
	     String active_status;
	     String text_2;
	     String text_3;
	    
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    	if (c.moveToFirst()) {
	            do {
	   
	            	 id = c.getString(0);
	 	             org_id= c.getString(1);
	 	             event_name= c.getString(2);
	 	          	 event_date=c.getString(3);
	 	          	 
	 	          	 url=c.getString(4);
	 	          	 text_1=c.getString(5);
	          	     
	             	 active_status=c.getString(6);
	             	 text_2=c.getString(7);
	             	 text_3=c.getString(8);
	             	 
	             	GalleryImage sb=new GalleryImage(
			             			
				             	id,org_id,event_name,event_date,url,
				             	text_1,
				             	active_status,text_2,text_3,"","");
			             	
			                
			                list.add(sb);
					
					
	            } while (c.moveToNext());
	        }
	    	
	    	c.close();
	   }
		catch(Exception e){
	    	e.printStackTrace();
			
	    }
		finally{
			return list;
		}
		
		
	}
	
	/**
	 * Same logic as queryFirstValue: column 0 of the last row, or "" when the query returns no
	 * rows.
	 */
	public String queryValue(String query) {

		
		SQLiteDatabase db=openDatabase();
		String value="";
		
		
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    	if (c.moveToFirst()) {
	            do {
	   
	            	value=c.getString(0);
	                   
	            } while (c.moveToNext());
	        }
	    	
	    	c.close();
	   }
		catch(Exception e){
	    	e.printStackTrace();
			
	    }
		finally{
			
			return value;
		}
		
		
	}

	
	/**
	 * Maps five columns, in org_medication's insert order, to a MedicationItem, one item per row.
	 */
	public List<MedicationItem> queryMedications(String query) {

		
		List<MedicationItem> list = new ArrayList<MedicationItem>();
	
		SQLiteDatabase db=openDatabase();
		
	     String value1; 
	     String value2;
	     String value3;
	     String value4;
	     String value5;
	
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    	if (c.moveToFirst()) {
	            do {
	   
	            	value1 = c.getString(0);
	 	            value2 = c.getString(1);
	 	            value3= c.getString(2);
	 	          	value4=c.getString(3);
	 	          	value5=c.getString(4);
	             	 
	             	MedicationItem reminderitem= new MedicationItem(value1,value2,value3,value4,value5);
			             	
			                
			             	list.add(reminderitem);
					
					
	            } while (c.moveToNext());
	        }
	    	
	    	c.close();
	   }
		catch(Exception e){
	    	e.printStackTrace();
			
	    }
		finally{
			
			return list;
		}
		
		
	}
	/**
	 * Same logic as queryFirstValue and queryValue: the last row's column 0, or "" when there are
	 * none.
	 */
	public String querySingleValue(String query) {
		

		SQLiteDatabase db=openDatabase();
		String value="";
		
		
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    	if (c.moveToFirst()) {
	            do {
	   
	            	value=c.getString(0);
	                   
	            } while (c.moveToNext());
	        }
	    	
	    	c.close();
	   }
		catch(Exception e){
	    	e.printStackTrace();
			
	    }
			
		finally{
				
			return value;
			}
		
	}
	
	
	/**
	 * Reads eighteen columns in the order insertOrganizations writes them. Each OrgItem gets "" in
	 * its last two slots.
	 */
	public List<OrgItem> queryOrganizations(String query) {


		SQLiteDatabase db=openDatabase();
		
		List<OrgItem> list = new ArrayList<OrgItem>();
	
		
		String orgid;
    	String orgname;
    	String longdesc;
    	String orgphone;
    	String orgaddr;
    	String orgcity;
    	String orgstate;
    	String orglat;
    	String orglong;
    	String orgthumb;
    	
    	String org_about_us_url;
    	String org_services_url;
    	String org_insurance_url;
    	String org_news_url;
    	
    	String text_1;
    	String text_2;
    	String text_3;
    	String text_4;
		
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    	if (c.moveToFirst()) {
	            do {
	   
	            	orgid= c.getString(0);
                 orgname= c.getString(1);
                 longdesc=c.getString(2);
                 orgphone=c.getString(3);
                 orgaddr=c.getString(4);
                 orgcity=c.getString(5);
                 orgstate=c.getString(6);
                 orglat=c.getString(7);
                 orglong=c.getString(8);
                 orgthumb=c.getString(9);
 
                 org_about_us_url=c.getString(10);
         	    	org_services_url=c.getString(11);
         	    	org_insurance_url=c.getString(12);
         	    	org_news_url=c.getString(13);
         	    	
         	    	text_1=c.getString(14);
         	    	text_2=c.getString(15);
         	    	text_3=c.getString(16);
         	    	text_4=c.getString(17);
         	    	
         	    	
         	    	OrgItem sb=new OrgItem(orgid,orgname,longdesc,orgphone,orgaddr,orgcity,orgstate,orglat,orglong,
                         orgthumb,
                         org_about_us_url,
                         org_services_url,
                         org_insurance_url,
                         org_news_url,
                         
                         text_1,
                         text_2,
                         text_3,
                         text_4,"","");
         	    	
         	    	list.add(sb);
					
	            } while (c.moveToNext());
	        }
	    	
	    	c.close();
	   }
		catch(Exception e) {
	    	e.printStackTrace();
			
	    }
	
		finally
		{
		
			return list;
		} 
		
	}
	
	/**
	 * Joins four columns with "~" and keeps only the last row: a row ("a","b","c","d") gives
	 * "a~b~c~d". It returns "" when there are no rows.
	 */
	public String queryJoinedFourColumns(String query) {

		SQLiteDatabase db=openDatabase();
		String value="";
		
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    	if (c.moveToFirst()) {
	            do {
	   
	             value=c.getString(0)+"~"+c.getString(1)+"~"+c.getString(2)
	 	        		 +"~"+c.getString(3);
	            
	            } while (c.moveToNext());
	        }
	    	
	    	c.close();
	    	
	   }
		catch(Exception e)
		{
				
	    	e.printStackTrace();
		    	
	    }
		
		finally{
			
			return value;
		}
	
		
	}
	
	
	/**
	 * Builds one MedicationReminder per row. The positions read below differ from the insert's
	 * column list: reminder_date is second, a start date is sixth and medicine_id is tenth. The
	 * caller's SELECT must follow this reader's order, not the table's.
	 */
	public List<MedicationReminder> queryReminders(String query) {


		List<MedicationReminder> list = new ArrayList<MedicationReminder>();
	
		SQLiteDatabase db=openDatabase();
		
	    	  String reminder_id;
	    	  String reminder_date;
	    	  String user_medicine_id;
	    	  String medicine_dosage;
	    	  String dosage_frequency;
	    	  String medicine_start_date;
	    	  
	    	  String medicine_time;
	    	  String notes;
	    	  String medicine_end_date;
	    	  String medicine_id;
	    	  
	    	  String active_status;
		
		try{
			
			Cursor c= db.rawQuery(query,null);
		
	    	if (c.moveToFirst()) {
	            do {
	   
	            	// Column 0 is skipped; the reminder fields start at column 1. The query must
	            	// select at least twelve columns. The second constructor argument and the last
	            	// three are always "".
	            	reminder_id = c.getString(1);
	            	reminder_date= c.getString(2);
	 	            user_medicine_id= c.getString(3);
	 	          	medicine_dosage=c.getString(4);
	 	          	dosage_frequency=c.getString(5);
	 	        	medicine_start_date=c.getString(6);
	 	        	
	 	        	medicine_time=c.getString(7);
	 	        	notes=c.getString(8);
	 	        	medicine_end_date=c.getString(9);
	 	        	medicine_id=c.getString(10);
	 	        	active_status=c.getString(11);
	             	 
	             	 MedicationReminder reminderitem= new MedicationReminder(reminder_id,"", reminder_date,
	 	            		user_medicine_id, medicine_dosage,
	 	            		dosage_frequency, medicine_start_date, medicine_time, 
	 	            		notes, medicine_end_date, medicine_id, active_status,"","","");
			             	
			                
			             	list.add(reminderitem);
					
					
	            } while (c.moveToNext());
	        }
	    	
	    	c.close();
	   }
		catch(Exception e){
	    	e.printStackTrace();
			
	    }
		finally{
			
			return list;
		}
		
		
	}

}
