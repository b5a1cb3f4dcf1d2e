/*
 * Abstract node in a tree of browsable shared content; each node has a type (container or item)
 * and a list of child nodes. Subclasses supply identity through isEqualTo, a title and resource,
 * and how children are loaded through fetchChild. Adding and removing children lock the children
 * list and notify one listener, held only weakly. findChild searches the whole subtree depth-first
 * using isEqualTo.
 */
package com.belnovio.android.net.share;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public abstract class DeviceContent implements Serializable {
    public static final int CONTENT_TYPE_CONTAINER = 0;
    public static final int CONTENT_TYPE_ITEM = 1;

    /**
     * Containers sort before items, and within the same kind the lower-cased titles are compared
     * with the default-locale Collator; for example a container "zeta" comes before an item
     * "alpha".
     */
    public static Comparator compareByName = new Comparator() {

        @Override
        public final int compare(Object a, Object b) {

            DeviceContent o1 = (DeviceContent) a;
            DeviceContent o2 = (DeviceContent) b;
            if (o1.getContentType() == DeviceContent.CONTENT_TYPE_CONTAINER && o2.getContentType() != DeviceContent.CONTENT_TYPE_CONTAINER)
                return -1;
            else if (o2.getContentType() == DeviceContent.CONTENT_TYPE_CONTAINER && o1.getContentType() != DeviceContent.CONTENT_TYPE_CONTAINER)
                return 1;
            else
                return Collator.getInstance(Locale.getDefault()).compare(o1.getContentTitle().toLowerCase(), o2.getContentTitle().toLowerCase());
        }
    };
    
    public interface DeviceContentChangeListner
    {
        public void onAddChild(boolean result, DeviceContent add, DeviceContent parent);
        public void onRemoveChild(boolean result, DeviceContent remove, DeviceContent parent);
    }
    
    /**
     * Held weakly, so registering does not keep the listener alive; transient, so it is absent
     * after deserialization.
     */
    private transient WeakReference mDeviceContentChangeListner = null;

    private static final long serialVersionUID = 4761355471920052313L;

    protected int contentType = CONTENT_TYPE_CONTAINER;
    /**
     * Also the lock object for add, remove and refresh; setChildren swaps in a new list, and later
     * blocks lock that one instead.
     */
    protected List<DeviceContent> children = new ArrayList();

    public abstract String getPlayHistoryContentKey();

    public abstract boolean isEqualTo(DeviceContent content);

    public abstract NetShareShotcut createShortcut();

    public abstract NetSharePlayHistory creatPlayHistory();

    public abstract NetSharePlayHistory getPlayHistory();

    public abstract NetShareShotcut getShotcut();

    public int getContentType() {
        return contentType;
    }

    public List getChildren() {
        return children;
    }

    /**
     * Compares with isEqualTo rather than equals; a null argument returns false.
     */
    public boolean containsChild(DeviceContent child) {
        if (child != null) {
            Iterator it = children.iterator();
            while (it.hasNext()) {
                DeviceContent ce = (DeviceContent) it.next();
                if (ce.isEqualTo(child)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setChildren(List children) {
        this.children = children;
    }

    /**
     * Removal uses List.remove, which relies on equals rather than isEqualTo. The listener is told
     * the result even when nothing was removed.
     */
    public boolean removeChild(DeviceContent content) {
        boolean result = false;
        synchronized (children) {
            result = children.remove(content);
            if (mDeviceContentChangeListner != null) {
                DeviceContentChangeListner listener = (DeviceContentChangeListner) mDeviceContentChangeListner
                        .get();
                if (listener != null) {
                    listener.onRemoveChild(result, content, this);
                }
            }
        }
        return result;
    }

    public boolean addChild(DeviceContent content) {
        boolean result = false;
        synchronized (children) {
            // A child that is already present by isEqualTo counts as success, but it is not added
            // again and the listener is not notified.
            if (containsChild(content)) {
                return true;
            }
            result = children.add(content);
            if (mDeviceContentChangeListner != null) {
                DeviceContentChangeListner listener = (DeviceContentChangeListner) mDeviceContentChangeListner
                        .get();
                if (listener != null) {
                    listener.onAddChild(result, content, this);
                }
            }
        }
        return result;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public abstract void fetchChild();

    /**
     * Clearing and fetching share one lock, so no other add or remove runs in between; whatever
     * fetchChild adds directly is also under that lock.
     */
    public void refresh() {
        synchronized (children) {
            children.clear();
            fetchChild();
        }
    }
    
    public void fetchChildSync() {
        
    }
    
    /**
     * Unlike refresh, only the clear is under the lock; fetchChildSync, which does nothing in this
     * class, runs afterwards without it.
     */
    public void refreshSync() {
        synchronized (children) {
            children.clear();
        }
        fetchChildSync();
    }

    public boolean hasChild() {
        return children.size() > 0;
    }

    public Iterator iterator() {
        return children.iterator();
    }

    public void setDeviceContentChangeListner(DeviceContentChangeListner deviceContentChangeListner) {
        this.mDeviceContentChangeListner = new WeakReference(deviceContentChangeListner);
    }
    
    public abstract String getResource();
    
    public abstract String getContentTitle();
    
    public abstract DeviceContent clone();

    // A null argument yields this content itself
    public DeviceContent findChild(DeviceContent childContent) {
        // Depth-first, pre-order: each child is checked before its own subtree, and the first
        // match wins.
        if (childContent != null) {
            if (children.size() > 0) {
                Iterator it = children.iterator();
                while (it.hasNext()) {
                    DeviceContent ce = (DeviceContent) it.next();
                    if (ce.isEqualTo(childContent)) {
                        return ce;
                    }
                    DeviceContent found = ce.findChild(childContent);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
        return this;
    }

}
