/*
 * Fills a station search suggestion list. The Filter sends the typed text to
 * AutoCompleteUtil.autocomplete, and publishResults swaps in the results list that getCount,
 * getItem and getCurrentItem read. getItem turns each SearchDetails into a two-line label of name,
 * code and country, using the full country name when the country list JSON maps the stored value
 * to one. getView puts a touch listener on every row so that pressing it hides the soft keyboard
 * for the view given to the constructor.
 */
package com.peltemex.skymet.adapters;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.peltemex.skymet.businessobjects.SearchDetails;
import com.peltemex.skymet.commonfunctions.CommonFunctions;
import com.peltemex.skymet.commonfunctions.StaticValues;
import com.peltemex.skymet.utils.AutoCompleteUtil;

import java.util.ArrayList;

public class BookAutoCompleteAdapter extends ArrayAdapter<String> implements
		Filterable
{

	/**
	 * Replaced as a whole by publishResults. The superclass's own item list is not used, so counts
	 * and items come only from here.
	 */
	private ArrayList<SearchDetails> resultList = new ArrayList<SearchDetails>();

	private Context context;

	/**
	 * Its window token is used to hide the keyboard. While it is null, touches pass through
	 * without hiding anything.
	 */
	private View txtView;

	/** Adapter constructor */
	public BookAutoCompleteAdapter(Context context, int resource, int textViewResourceId)
	{
		super(context, resource, textViewResourceId);
		this.context = context;
		this.txtView = txtView;
	}

	public BookAutoCompleteAdapter(Context context, int resource,
			View txtView)
	{
		super(context, resource);
		this.context = context;
		this.txtView = txtView;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View view = super.getView(position, convertView, parent);

		View.OnTouchListener onTouchListener = new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Only ACTION_DOWN hides the keyboard. Returning false leaves the event
				// unconsumed, so the row's normal click handling still runs.
				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					if (context != null && txtView != null)
					{

						InputMethodManager imm = (InputMethodManager) context
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(txtView.getWindowToken(),
								0);
					}
				}
				return false;
			}
		};

		view.setOnTouchListener(onTouchListener);
		return view;
	}

	@Override
	public int getCount()
	{
		return resultList.size();
	}

	@Override
	public String getItem(int index)
	{
		try
		{
			// getCtry's value is looked up in a map built from the country list JSON. A mapped
			// value gives a label like "Name, CODE\n CountryName", and an unmapped value is shown
			// as it is.
			String shortCountryName = resultList.get(index)
					.getCtry();
			// The map is rebuilt from the JSON on every getItem call.
			String countryName = CommonFunctions
					.createKeyValue(StaticValues.getCountryListJson())
					.get(shortCountryName);
			if (countryName != null)
			{
				shortCountryName = countryName;
			}

			return resultList.get(index).getName() + ", "
					+ resultList.get(index).getCode() + "\n "
					+ shortCountryName;
		} catch (Exception e)
		{
			e.printStackTrace();

			// An out-of-range index, or a failure while building the label, gives null instead of
			// an exception.
			return null;
		}
	}

	public SearchDetails getCurrentItem(int index)
	{
		try
		{

			// Returns the raw search result for a selected row, or null when the index is out of
			// range.
			return resultList.get(index);
		} catch (Exception e)
		{
			e.printStackTrace();

			return null;
		}
	}

	@Override
	public Filter getFilter()
	{
		Filter filter = new Filter()
		{
			@Override
			protected FilterResults performFiltering(CharSequence constraint)
			{
				// A null constraint returns count 0 with null values. A null result from
				// autocomplete also gives count 0.
				FilterResults filterResults = new FilterResults();
				if (constraint != null)
				{
					ArrayList<SearchDetails> autoCompleteData = AutoCompleteUtil
							.autocomplete(constraint.toString());
					if (autoCompleteData != null)
					{
						filterResults.values = autoCompleteData;
						filterResults.count = autoCompleteData.size();
					} else
					{
						filterResults.count = 0;
					}

				}
				return filterResults;
			}

			@Override
			protected void publishResults(CharSequence constraint,
					FilterResults results)
			{
				// An empty result leaves resultList unchanged. The adapter is only invalidated, so
				// the old suggestions are not cleared here.
				if (results != null && results.count > 0)
				{
					resultList = (ArrayList<SearchDetails>) results.values;
					notifyDataSetChanged();
				} else
				{
					notifyDataSetInvalidated();
				}
			}
		};
		return filter;
	}

	@Override
	public long getItemId(int position)
	{
		// Row position doubles as the id.
		return position;
	}

}
