/*
 * Shows preferences read from an XML resource in an ExpandableListView instead of a standard
 * preference screen. onCreateView builds the list. If setSearchKey was called earlier,
 * loadPreferences parses the XML into nested Bundles, buildPreferences turns those into
 * BasePreference objects, and showItems installs them through createAdapter. Group and child
 * clicks both go to handleItemClick. That method first lets subclasses intercept through
 * handlePreferenceClick, then toggles a switch, opens a single choice dialog or starts a stored
 * intent. The expandAll flag is read when the view is created, and it keeps every group open.
 */
package com.evvotia.android.search.pref.expandable;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.evvotia.android.search.R;
import com.evvotia.android.search.base.BaseFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import unnamed.SwitchPreference;
import unnamed.BasePreferenceAdapter;
import unnamed.ScrollToPositionRunnable;
import unnamed.ChoiceClickListener;
import unnamed.ExpandableDismissClickListener;
import unnamed.CancelDismissListener;
import unnamed.DialogDismissListener;
import unnamed.ChoiceListAdapter;
import unnamed.ChoicePreference;
import unnamed.PlainPreference;
import unnamed.SectionHeaderPreference;
import unnamed.BasePreference;
import unnamed.SimplePreference;

public class ExpandablePreferenceFragment extends BaseFragment 
		implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

	/**
	 * Default shared preferences of the activity, available from onCreate on.
	 */
	protected SharedPreferences preferences;

	/**
	 * The list currently handed to the adapter; findItemByKey searches it, so after a search it
	 * holds only the found item's children.
	 */
	private ArrayList<BasePreference> items;
	
	public ExpandableListView listView;
	
	/**
	 * The open choice dialog, or null; while it is non-null no other dialog opens, and the dialog
	 * listeners reset it through clearListDialog.
	 */
	private Dialog listDialog;

	/**
	 * Must be set before onCreateView: it decides the padding, hides the adapter's indicators,
	 * expands every group and makes group clicks consume the event.
	 */
	public boolean expandAll;
	
	/**
	 * XML resource to load; 0 leaves the list without an adapter.
	 */
	private int preferenceResId;
	
	/**
	 * Key of the item whose children are shown instead of the whole tree; null or empty shows
	 * everything.
	 */
	private String searchKey;

	/**
	 * Forgets the currently shown list dialog; used by the dialog listeners.
	 */
	public static Dialog clearListDialog(ExpandablePreferenceFragment fragment) {
		fragment.listDialog = null;
		return null;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
	}
	
	/**
	 * Items load here rather than in onCreate because showItems needs listView to exist.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		listView = new ExpandableListView(getActivity());
		listView.setId(android.R.id.list);
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		listView.setChildDivider(getResources().getDrawable(R.drawable.list_divider_2));
		listView.setDividerHeight(0);
		listView.setCacheColorHint(0);
		
		if (!expandAll) {
			listView.setPadding(0, 3, 0, 3);
		}
		
		listView.setGroupIndicator(null);
		listView.setChildIndicator(null);
		listView.setOnGroupClickListener(this);
		listView.setOnChildClickListener(this);
		
		FrameLayout layout = new FrameLayout(getActivity());
		layout.addView(listView);
		
		// Without an earlier setSearchKey call the resource id stays 0 and nothing is loaded.
		if (preferenceResId != 0) {
			loadPreferences(preferenceResId);
		}
		
		return layout;
	}
	
	/**
	 * Always selects the same XML resource, so calling this before the view is created is what
	 * enables loading at all.
	 */
	public final void setSearchKey(final String searchKey) {
		preferenceResId = R.xml.pref_nightvision;
		this.searchKey = searchKey;
	}
	
	private void showItems(ArrayList<BasePreference> items) {
		this.items = items;

		BasePreferenceAdapter adapter = createAdapter(items);
		adapter.hideIndicators = expandAll;

		listView.setAdapter(adapter);
		
		if (expandAll) {
			int groupCount = adapter.getGroupCount();
			
			for (int i = 0; i < groupCount; i++) {
				listView.expandGroup(i);
			}
		}
	}
	
	
	/**
	 * Subclasses can override this to supply another adapter; showItems then sets hideIndicators
	 * on whatever is returned.
	 */
	public BasePreferenceAdapter createAdapter(ArrayList<BasePreference> items) {
		return new BasePreferenceAdapter(getActivity(), items);
	}

	/**
	 * Parses the preference XML into a tree of bundles, then builds the preference items from it.
	 */
	@SuppressWarnings("unchecked")
	private void loadPreferences(int resId) {
		XmlResourceParser parser = getResources().getXml(resId);
		ArrayList<Bundle> rootBundles = new ArrayList<Bundle>();

		try {
			Bundle prevMap = null;
			ArrayList<Bundle> currentList = rootBundles;
			// lastLevel is the depth of the element last started, parents is a stack of enclosing
			// bundles, and currentList is the list new siblings are appended to; the root element
			// sits at depth 1.
			int lastLevel = 1;
			LinkedList<Bundle> parents = new LinkedList<Bundle>();
			int idCount = 1;
			Bundle items = new Bundle();
			String parentId = null;
			int eventType = parser.getEventType();

			while (eventType != XmlPullParser.END_DOCUMENT) {
				String tagName = parser.getName();
				int currentLevel = parser.getDepth();
				int count = parser.getAttributeCount();

				switch (eventType) {
				case XmlPullParser.START_TAG:
					Bundle map = new Bundle();
					map.putString("type", tagName);
					
					for (int i = 0; i < count; i++) {
						String key = parser.getAttributeName(i);
						String value = parser.getAttributeValue(i);
						
						if (key.equals("title") || key.equals("summary")) {
							value = resolveTitle(value);
						}
						
						map.putString(key, value); 
					}
					
					// Elements without a key get the tag name plus a running counter, so if the
					// third keyless element is a PreferenceCategory its id is PreferenceCategory3;
					// the id indexes items so END_TAG can find a parent's bundle.
					String id = map.getString("key");
					
					if (id == null || id.length() == 0) {
						id = parser.getName() + idCount++;
					}
					
					map.putString("id", id);
					items.putParcelable(id, map);
					
					// One level deeper: the previous element becomes the parent, gets a fresh
					// child list and is pushed on the stack. For example, a PreferenceScreen at
					// depth 2 after the root at depth 1 goes into the root's child list.
					if (currentLevel > lastLevel) {
						currentList = new ArrayList<Bundle>();
						prevMap.putParcelableArrayList("child", currentList);
						parentId = prevMap.getString("id");
						map.putString("parent", parentId);
						parents.add(prevMap);
						prevMap = map;
						lastLevel = currentLevel;
					} else if (currentLevel >= lastLevel) {
						if (lastLevel == 1) {
							parentId = "root";
						}
						map.putString("parent", parentId);
						prevMap = map;
					}
					
					if (currentList != null) {
						currentList.add(map);	
					}
					
					break;
				case XmlPullParser.END_TAG:
					// getAttributeCount returns -1 outside a start tag, so the count test holds
					// for every end tag. The pop happens only when the closing element had
					// children, because only then is its depth below lastLevel. The popped bundle
					// is that element, and its own parent's child list becomes current again for
					// the siblings that follow.
					if (count < 0 && lastLevel > currentLevel && !parents.isEmpty()) {
						map = parents.removeLast();
						parentId = map.getString("parent");
						Bundle parentMap = null;
						
						if (parentId != null) {
							parentMap = items.getParcelable(parentId);
						}
						
						currentList = parentMap != null ? parentMap.getParcelableArrayList("child") : rootBundles;
						lastLevel = currentLevel;
					}
					break;
				default:
					break;
				}
				
				eventType = parser.next();
			}
		} catch (XmlPullParserException e) {
			throw new RuntimeException("Cannot parse XML");
		} catch (IOException e) {
			throw new RuntimeException("Cannot parse XML");
		} finally {
			parser.close();
		}
			
		try {
			// Only the root element's children are built, with no parent, so an intent element
			// directly under the root is ignored; items holds the full tree even if showItems
			// never runs.
			ArrayList<BasePreference> items = this.items = buildPreferences(rootBundles.get(0).getParcelableArrayList("child"), null);
			
			if (searchKey != null && searchKey.length() > 0) {
				BasePreference where = findNestedItem(items, searchKey);
				
				// If the key is not found or the item has no children, showItems is not called and
				// the list stays empty. Otherwise the children are shown framed by a section
				// header at top and bottom, added to the list returned by getChildren.
				if (where != null && where.getChildren() != null) {
					items = where.getChildren();
					items.add(new SectionHeaderPreference(getActivity()));
					items.add(0, new SectionHeaderPreference(getActivity()));
					
					showItems(items);
				}
			} else {
				showItems(items);	
			}
		} catch (Exception e) {
			// Any failure while building or showing is only printed.
			e.printStackTrace();
		}
	}
	
	/**
	 * Recursively maps bundle types to preference classes: PreferenceScreen (a section header when
	 * its key is divider), PreferenceCategory, ListPreference and CheckBoxPreference. Children are
	 * built with the new preference as parent. If one bundle throws, the error is printed and the
	 * loop moves on to the next bundle.
	 */
	@SuppressWarnings("unchecked")
	private ArrayList<BasePreference> buildPreferences(ArrayList<Bundle> children, BasePreference parent) {
		ArrayList<BasePreference> list = new ArrayList<BasePreference>();
		
		for (Bundle map : children) {
			try {
				String type = map.getString("type");
				BasePreference pref = null;
				
				if (type.equals("PreferenceScreen")) {
					String key = map.getString("key");
					
					if (key != null && key.equals("divider")) {
						pref = new SectionHeaderPreference(getActivity(), map);
					} else {
						pref = new SimplePreference(getActivity(), map);
					}
					
				} else if (type.equals("PreferenceCategory")) {
					pref = new PlainPreference(getActivity(), map);
				} else if (type.equals("ListPreference")) {
					pref = new ChoicePreference(getActivity(), map);
				} else if (type.equals("CheckBoxPreference")) {
					pref = new SwitchPreference(getActivity(), map);
				}
				
				ArrayList<Bundle> childBundles = map.getParcelableArrayList("child");
				
				if (pref != null) {
					if (childBundles != null && !childBundles.isEmpty()) {
						pref.addChildren(buildPreferences(childBundles, pref));
					}

					list.add(pref);
				} else if (pref == null && type.equals("intent") && parent != null) {
					Intent intent = new Intent();
					intent.setAction(map.getString("action"));
					intent.setClassName(map.getString("targetPackage"), 
								map.getString("targetClass"));
					
					String data = map.getString("data");
					
					if (data != null) {
						intent.setData(Uri.parse(data));
					}
					
					parent.intent = intent;
					
					if (childBundles != null && !childBundles.isEmpty()) {
						// Extras come from the children of the intent's first child. Each such
						// bundle loses its parent entry and then has all its remaining entries,
						// including type and id, merged into the extras.
						ArrayList<Bundle> extras = childBundles.get(0).getParcelableArrayList("child");
						
						for (Bundle bundle : extras) {
							bundle.remove("parent");
							intent.putExtras(bundle);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return list;
	}

	/**
	 * Depth-first search of the items currently shown; returns the first match or null, and key
	 * must not be null.
	 */
	public final BasePreference findItemByKey(String key) {
		return findItemIn(items, key);
	}

	private BasePreference findItemIn(ArrayList<BasePreference> items, String key) {

		if (items != null) {
			for (BasePreference iteratee : items) {
				
				if (key.equals(iteratee.getKey())) {
					return iteratee;
				}
				
				iteratee = findItemIn(iteratee.getChildren(), key);

				if (iteratee != null) {
					return iteratee;
				}
			}
		}

		return null;
	}
	
	/**
	 * Same pre-order, depth-first search as findItemIn, used to pick the subtree for searchKey.
	 */
	private BasePreference findNestedItem(ArrayList<BasePreference> items, String key) {
		BasePreference found = null;
		
		if (items != null) {
			Iterator<BasePreference> iterator = items.iterator();
			
			while (iterator.hasNext()) {
				BasePreference iteratee = iterator.next();
				
				if (key.equals(iteratee.getKey())) {
					found = iteratee;
					break;
				}
				
				iteratee = findNestedItem(iteratee.getChildren(), key);
				
				if (iteratee != null) {
					found = iteratee;
					break;
				}
			}	
		}
		
		
		return found;
	}
	
	/**
	 * A value of the form @ followed by a decimal number is looked up as a string resource id; if
	 * parsing or lookup fails, the raw value is kept.
	 */
	private String resolveTitle(String value) {
		try {
			if (value.startsWith("@")) {
				value = getResources().getString(Integer.parseInt(value.substring(1)));
			}
		} catch (Exception e) {
			
		}
		
		return value;
	}

	/**
	 * The returned value tells the list whether the click was handled.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		ExpandableListAdapter adapter = listView.getExpandableListAdapter();
		BasePreference child = (BasePreference) adapter.getChild(groupPosition, childPosition);
		return handleItemClick(child);
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		boolean groupState;
		
		// Returning true stops the list from toggling the group, so with expandAll groups never
		// collapse.
		if (expandAll) {
			groupState = true;
		} else {
			BasePreference group = (BasePreference) listView.getExpandableListAdapter().getGroup(groupPosition);
			groupState = handleItemClick(group);
			
			// Category groups return false so the list expands or collapses them, and a
			// ScrollToPositionRunnable with the group's flat position is posted 200 ms later.
			if (PlainPreference.class.isInstance(group)) {
				int itemPos = listView.getPositionForView(v);
				parent.postDelayed(new ScrollToPositionRunnable(this, itemPos), 200);
				groupState = false;
			}
		}
		
		return groupState;
	}
	
	/**
	 * Returns false only for PlainPreference items; section headers and disabled items are
	 * consumed without action. For an enabled item, a true result from handlePreferenceClick skips
	 * the default action.
	 */
	private boolean handleItemClick(BasePreference item) {
		boolean handledState = true;
		
		if (SectionHeaderPreference.class.isInstance(item)) {
			// do nothing
		} else if (PlainPreference.class.isInstance(item)) {
			handledState = false;
		} else if (item.isEnabled()) {
			if (!handlePreferenceClick(item)) {
				if (SwitchPreference.class.isInstance(item)) {
					SwitchPreference pref = (SwitchPreference) item;
					pref.setCheckedPersisted(!pref.isChecked(), true);
				} else if (ChoicePreference.class.isInstance(item)) {
					ChoicePreference pref = (ChoicePreference) item;
					
					// Only one choice dialog may be open at a time, and a preference with no
					// entries opens nothing.
					if (listDialog == null) {
						int childCount = pref.entries != null ? pref.entries.length : 0;
						
						if (childCount != 0) {
							ChoiceListAdapter adapter = new ChoiceListAdapter(this, getActivity(), pref);
							
							AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
							builder.setTitle(pref.getTitle());
							builder.setAdapter(adapter, new ChoiceClickListener(this, pref));
							builder.setPositiveButton(R.string.pref_ok, new ExpandableDismissClickListener(this));
							listDialog = builder.create();
							listDialog.setOnCancelListener(new CancelDismissListener(this));
							listDialog.setOnDismissListener(new DialogDismissListener(this));
							listDialog.show();
						}
					}
				} else if (SimplePreference.class.isInstance(item)) {
					
					Intent intent = item.intent;
					if (intent != null) {
						startActivity(intent);
					}
				}
			}
		}
		
		return handledState;
	}
	
	/**
	 * Hook for subclasses: return true to replace the default click behavior for an enabled item.
	 */
	public boolean handlePreferenceClick(BasePreference item) {
		return false;
	}
}
