/*
 * Shows a list of conversion results for one category. The caller supplies the entries and labels
 * through Intent extras, and each entry is a string of the form "result@units". onCreate fills the
 * header: Pressure and Force labels get one superscripted character, and Currency also shows an
 * update line. CustomizedListAdapter turns each entry into a row and colours the row whose units
 * match SUBCATEGORY2. Tapping a row, or any touch the activity receives, closes the screen.
 */
package com.torravan.converter;

import android.app.Activity;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

public class ShowListActivity extends Activity{

	private ListView listView;
	private String[] covertionList;
	private String subCategory1String;
	private TextView mainCategoryTextView;
	private TextView mainConversionTextView;
	private TextView pubDateTextView;
	private String MainCategoryNameString;
	private String subCategory1;
	private String subCategory2;
	
	
	  public void onCreate(Bundle savedInstanceState) {
		  super.onCreate(savedInstanceState);
		  
		  setContentView(R.layout.list_view);

		  // Each extra must be present. MAIN_CATEGORY is dereferenced below, so a missing one
		  // throws.
		  covertionList = getIntent().getExtras().getStringArray("ALL_CONVERSIONS");
		  subCategory1String = getIntent().getExtras().getString("SUBCATEGORY1ROW");
		  MainCategoryNameString = getIntent().getExtras().getString("MAIN_CATEGORY");
		  subCategory1 = getIntent().getExtras().getString("SUBCATEGORY1");
		  subCategory2 = getIntent().getExtras().getString("SUBCATEGORY2");
		  
		  mainCategoryTextView = (TextView) findViewById(R.id.mainCategoryName_id);
		  mainConversionTextView = (TextView) findViewById(R.id.mainConvertion_id);
		  
		  //Setting Name of Category being shown 
		  mainCategoryTextView.setText(MainCategoryNameString);
		  // For Currency, SUBCATEGORY1 holds the text shown after "Last Updated: ". The pubDate
		  // view stays in its layout-defined state for other categories.
		  if(MainCategoryNameString.equalsIgnoreCase("Currency")){
			  pubDateTextView = (TextView) findViewById(R.id.pubDate_id);
			  pubDateTextView.setVisibility(View.VISIBLE);
			  pubDateTextView.setText("Last Updated: "+subCategory1);

		  }
		  
		  if(MainCategoryNameString.equalsIgnoreCase("Pressure")||MainCategoryNameString.equalsIgnoreCase("Force")){
			  
			  addSuperScript();
			  
			  
		  }else{
			  //setting subconversion being converted on Main screen category
			  mainConversionTextView.setText(subCategory1String);
		  
		  }
		  listView = (ListView) findViewById(R.id.listView1);

		  listView.setAdapter( new CustomizedListAdapter());
		  
			// Any row click simply closes the list and returns to the previous screen.
			listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int pos,long id) {
					
					ShowListActivity.this.finish();
					
				}
			});

		  
	  }


	/**
	 * Superscripts one character of subCategory1String, but only when subCategory1 contains a
	 * digit. The character is chosen by getSuperscriptPosition and is also shrunk to 70% size.
	 * Otherwise the label is shown unchanged.
	 */
	private void addSuperScript() {
		

			if(containsDigit(subCategory1)){
			  int superscriptPosition =  getSuperscriptPosition(subCategory1String);
		      SpannableStringBuilder str = new SpannableStringBuilder(subCategory1String);
		      str.setSpan(new SuperscriptSpan(), superscriptPosition-1, superscriptPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		      str.setSpan(new RelativeSizeSpan((float) 0.7), superscriptPosition-1, superscriptPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		      mainConversionTextView.setText(str);
			
			}else{
				mainConversionTextView.setText(subCategory1String);//setting regular text because no superscript
			}
	
	}
	
	  
	  /**
	   * Touches not consumed by a child view also close the screen. The event is still passed to
	   * the superclass.
	   */
	  public boolean onTouchEvent(MotionEvent event){
		  
			this.finish();
			return super.onTouchEvent(event);

	  }
	  
		  
		/**
		 * Returns the exclusive end index of the character to superscript. The scan runs from the
		 * last index down to 1, so index 0 is never checked. For "m2/s", indexes 3 and 2 are not
		 * digits and index 1 is, giving 2, so the span [1,2) covers "2". With no digit, the result
		 * is length-1, which covers the second-to-last character. For a string of length 0 or 1,
		 * the loop does not run and the result is 0.
		 */
		private int getSuperscriptPosition(String string){
			
			Character checkingCharacter;
			int digitPosition =0;
			
			for(int i=string.length()-1; i>0;i--){
				
				checkingCharacter = string.charAt(i);
	 			
				if(Character.isDigit(checkingCharacter)){
					
					digitPosition = i+1;
					break;
					
				}else {
					
					digitPosition = string.length()-1;
				}
			}
			
			return digitPosition;
			
			
		}
		/**
		 * The assignment inside the if stores each test result, so the loop stops with true at the
		 * first digit. An empty string returns false.
		 */
		public final boolean containsDigit(String s)
		{
		    boolean containsDigit = false;

		    for (char c : s.toCharArray())
		    {
		        if (containsDigit = Character.isDigit(c))
		        {
		            break;
		        }
		    }

		    return containsDigit;
		}
	
	  public class CustomizedListAdapter extends ArrayAdapter <String>{

		  public CustomizedListAdapter(){
			  
			  super(ShowListActivity.this,R.layout.custom_row_view,covertionList);
		  }
		  @Override
		  public View getView(int position, View row, ViewGroup parent) {
			  ViewHolder viewHolder;
			  
			  // Layout params and the ViewHolder tag are set only when a row is first inflated.
			  // Recycled rows reuse both through getTag.
			  if(row==null){
				  
				  viewHolder = new ViewHolder();
				  
				  row = getLayoutInflater().inflate(R.layout.custom_row_view,null);
				  
				  
				  viewHolder.resultTextView = (TextView) row.findViewById(R.id.text_id1);
				  viewHolder.unitsTextView = (TextView) row.findViewById(R.id.text_id2);
				  if(MainCategoryNameString.equalsIgnoreCase("Currency")){
					  // Weighted wrap_content params for the currency rows
					  viewHolder.resultTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f)); 
					  viewHolder.unitsTextView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.5f));

				  }
				  row.setTag(viewHolder); //set row to Tag
			  }else{
				  
				  viewHolder = (ViewHolder) row.getTag();
			  }
			  
			  // Entries are split on "@", with temp[0] as the numeric result and temp[1] as the
			  // unit name. An entry without "@" has no temp[1], and the lines below would throw.
			  String[] temp = covertionList[position].split("@");
			  if(temp != null){
				   //'if' - to highlight the text of the selected Sub itemCategory
				  if(temp[1].equalsIgnoreCase(subCategory2)){
					  viewHolder.resultTextView.setTextColor(getResources().getColor(R.color.green));
					  viewHolder.unitsTextView.setTextColor(getResources().getColor(R.color.green));

				  }else{	  
				  viewHolder.resultTextView.setTextColor(getResources().getColor(R.color.white));
				  viewHolder.unitsTextView.setTextColor(getResources().getColor(R.color.orange));
				  }
				  
				  if(MainCategoryNameString.equalsIgnoreCase("Pressure")||MainCategoryNameString.equalsIgnoreCase("Force")){

					  
					  // Uses the same digit test and span placement as the header, applied to this
					  // row's unit name.
					  if(containsDigit(temp[1])){
							
						  int superscriptPosition =  getSuperscriptPosition(temp[1]);
					      SpannableStringBuilder str = new SpannableStringBuilder(temp[1]);
					      str.setSpan(new SuperscriptSpan(), superscriptPosition-1, superscriptPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					      str.setSpan(new RelativeSizeSpan((float) 0.7), superscriptPosition-1, superscriptPosition, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					      viewHolder.resultTextView.setText(temp[0]);
					      viewHolder.unitsTextView.setText(str);
					  		}else{
					  		viewHolder.resultTextView.setText(temp[0]);
					  		viewHolder.unitsTextView.setText(temp[1]);
					  		}
				  }else{
					  
					  
				  viewHolder.resultTextView.setText(temp[0]);
				  viewHolder.unitsTextView.setText(temp[1]);
				  }
				  
			  }
			  return row;
		  }	  
	  }
		/**
		 * Caches the two TextViews of a row so findViewById runs only once per inflated row.
		 */
		private static class ViewHolder{
			
			TextView resultTextView;
			TextView unitsTextView;
		}


}
