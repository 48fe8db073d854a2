// Stand-in for com.kevin:delegationadapter (not served here): only the members the app uses.
package com.kevin.delegationadapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.List;

/**
 * One kind of row in a DelegationAdapter: it creates and binds the holder for the items it takes.
 * A delegate takes an item when the item is an instance of its item type T (read from the
 * subclass's type arguments) and isForViewType agrees.
 */
public abstract class AdapterDelegate<T, VH extends RecyclerView.ViewHolder> {

    private Class<?> itemClass;
    private boolean itemClassResolved;

    public AdapterDelegate() {
    }

    public abstract VH onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(VH holder, int position, T item);

    /**
     * Called by the adapter; binds the item. Payloads are passed along for subclasses that use them.
     */
    public void onBindViewHolder(VH holder, int position, List<Object> payloads, T item) {
        onBindViewHolder(holder, position, item);
    }

    /**
     * Narrows the items of type T this delegate takes; by default it takes them all.
     */
    public boolean isForViewType(T item, int position) {
        return true;
    }

    public void onViewRecycled(VH holder) {
    }

    @SuppressWarnings("unchecked")
    boolean accepts(Object item, int position) {
        Class<?> cls = getItemClass();
        if (cls != null && item != null && !cls.isInstance(item)) {
            return false;
        }
        return isForViewType((T) item, position);
    }

    /**
     * The class bound to T by the nearest subclass that names it, or null when it can't be told
     * (then every item goes to isForViewType).
     */
    private Class<?> getItemClass() {
        if (!itemClassResolved) {
            itemClassResolved = true;
            itemClass = resolveItemClass(getClass());
        }
        return itemClass;
    }

    private static Class<?> resolveItemClass(Class<?> cls) {
        Type target = null;
        Class<?> c = cls;
        java.util.ArrayList<Class<?>> chain = new java.util.ArrayList<>();
        while (c != null && c != AdapterDelegate.class) {
            chain.add(c);
            c = c.getSuperclass();
        }
        if (c == null) return null;
        // Walk from AdapterDelegate down, following T through each level's type arguments.
        TypeVariable<?> variable = AdapterDelegate.class.getTypeParameters()[0];
        for (int i = chain.size() - 1; i >= 0; i--) {
            Type sup = chain.get(i).getGenericSuperclass();
            if (!(sup instanceof ParameterizedType)) return null;
            ParameterizedType p = (ParameterizedType) sup;
            Class<?> raw = (Class<?>) p.getRawType();
            TypeVariable<?>[] params = raw.getTypeParameters();
            Type found = null;
            for (int k = 0; k < params.length; k++) {
                if (params[k].getName().equals(variable.getName())
                        && params[k].getGenericDeclaration().equals(variable.getGenericDeclaration())) {
                    found = p.getActualTypeArguments()[k];
                    break;
                }
            }
            if (found == null) return null;
            if (found instanceof TypeVariable) {
                variable = (TypeVariable<?>) found;
                continue;
            }
            target = found;
            break;
        }
        if (target instanceof Class) return (Class<?>) target;
        if (target instanceof ParameterizedType) return (Class<?>) ((ParameterizedType) target).getRawType();
        return null;
    }
}
