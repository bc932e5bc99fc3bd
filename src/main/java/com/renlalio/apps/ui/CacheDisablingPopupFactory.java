/*
 * Makes the popups handed out by Swing's PopupFactory have caching switched off, by calling
 * setCacheEnabled(false) through reflection. The constructor finds the Popup subclasses nested in
 * PopupFactory that declare setCacheEnabled(boolean), arranges them into a tree with
 * AdcSwingUtil.buildClassTree and stores each class's method. getPopup then looks up the created
 * popup's class in that tree and calls the mapped method on the popup.
 */
package com.renlalio.apps.ui;

import com.renlalio.apps.util.AdcSwingUtil;

import java.awt.Component;
import java.lang.reflect.InaccessibleObjectException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.swing.Popup;
import javax.swing.PopupFactory;
import javax.swing.tree.DefaultMutableTreeNode;

public class CacheDisablingPopupFactory extends PopupFactory {
	private List<DefaultMutableTreeNode> popupClasses;
	private HashMap<Class<?>, Method> cacheSetterMethods = new HashMap<>();

	private CacheDisablingPopupFactory() {
		final String methodName = "setCacheEnabled";
		final Class<?>[] methodParams = { boolean.class };
		List<Class<?>> popupBaseClasses = Stream
				.of(PopupFactory.class.getDeclaredClasses())
				.filter(c -> Popup.class.isAssignableFrom(c)
						&& Stream
						.of(c.getDeclaredMethods())
						.anyMatch(
								m -> m.getName().equals(methodName)
										&& Arrays.equals(
												m.getParameterTypes(),
												methodParams)))
				.collect(Collectors.toList());

		// Build a tree of the popup classes found above.
		popupClasses = AdcSwingUtil.buildClassTree(popupBaseClasses);

		// Store and cache the setCacheEnabled methods in each registered popup
		// class
		for (Class<?> c : popupBaseClasses) {
			Method m = null;
			try {
				// A class whose method cannot be fetched is skipped and gets no map entry.
				m = c.getDeclaredMethod(methodName, methodParams);
			} catch (NoSuchMethodException | SecurityException e) {
				continue;
			}
			cacheSetterMethods.put(c, m);
		}
	}

	@Override
	public Popup getPopup(Component owner, Component contents, int x, int y) {
		Popup popup = super.getPopup(owner, contents, x, y);

		try {
			Class<?> popupClass = AdcSwingUtil.findTreeClass(popupClasses,
					popup.getClass());
			// A popup whose class matches nothing in the tree is returned unchanged.
			if (popupClass == null) {
				return popup;
			}
			Method m = cacheSetterMethods.get(popupClass);
			// The method is made accessible before each call, because the classes found are nested
			// inside PopupFactory and may not be reachable from here.
			m.setAccessible(true);
			m.invoke(popup, false);

		} catch (IllegalAccessException | InvocationTargetException
				| SecurityException | InaccessibleObjectException e) {
		}

		// This line is also reached after an ignored reflection failure; in that case the popup
		// keeps its default caching.
		return popup;
	}
}
