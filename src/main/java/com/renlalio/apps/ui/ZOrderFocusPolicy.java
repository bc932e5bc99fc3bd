/*
 * Orders focus traversal by Container z-order instead of screen position. Siblings are compared
 * directly. For components with different parents, each one is followed up to its Window, both
 * paths are walked down from the top, and the z-order of the first pair of differing ancestors
 * decides.
 */
package com.renlalio.apps.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.Serializable;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * This focus policy orders components by z-order rather than by layout position.
 * 
 * Components with different parents are compared by the z-order of their
 * first differing ancestors below the common part of their hierarchies.
 */
@SuppressWarnings("ALL")
public class ZOrderFocusPolicy extends LayoutFocusTraversalPolicy {

    /**
     * Only the ordering changes; the inherited policy still decides which components can take
     * focus.
     */
    public ZOrderFocusPolicy() {
        setComparator(new ZOrderComparator());
    }

    class ZOrderComparator implements Serializable, Comparator {

        public int compareZOrder(Component a, Component b){

            // Comparator requires a component to compare equal to itself.
            if(a == b){
                return 0;
            }
            if (a.getParent() != b.getParent()) {
                // Figure out ancestor lineages
                List components = Arrays.asList(new Component[]{a,b});

                // Build paths to root for all components
                List<List<Component>> parents = IntStream.range(0, 2)
                        .<List<Component>>mapToObj(k -> new LinkedList<Component>())
                        .collect(Collectors.toList());

                int size = components.size();

                for(int i=0; i<size; i++){
                    Component c = (Component) components.get(i);
                    List<Component> path = parents.get(i);
                    // Each path is stored with the component first and the Window last. A chain
                    // that reaches a null parent without meeting a Window throws
                    // ClassCastException.
                    while (c != null) {
                        path.add(c);
                        // Stop at Window ancestor
                        if (c instanceof Window) break;
                        c = c.getParent();
                    }
                    if (c == null) throw new ClassCastException();
                }

                // Convert to List Iterators
                List<ListIterator<Component>> iters = parents.stream()
                        .map(l -> l.listIterator(l.size()))
                        .collect(Collectors.toList());

                // Binary comparison direction if one terminates
                List ny = Arrays.asList(new Integer[]{-1,1});
                //Find Zorder of first (n) differing ancestor nodes
                while(true){
                    // Each pass moves both paths one step down from their roots. For example, with
                    // paths W→P→B and W→P→Q→F, the pairs (W,W) and (P,P) match, then (B,Q) differ,
                    // so B and Q are compared inside P.
                    List ancestors = iters.stream()
                            .map(i -> i.hasPrevious() ? i.previous() : null)
                            .collect(Collectors.toList());

                    for(int m=0;m<2;m++){
                        // When one path runs out first, that component is an ancestor of the other
                        // and sorts first: -1 if it is a, 1 if it is b.
                        if(ancestors.get(m) == null){
                            // One component is first if ancestor list terminates
                            return (Integer)ny.get(m);
                        }
                    }

                    a = (Component) ancestors.get(0);
                    b = (Component) ancestors.get(1);
                    if(a != b){
                        break;
                    }
                }

            }
            // Compare ZOrder of differing ancestor tree nodes or parent container
            Container parent = a.getParent();

            // At this point a and b share a parent. A lower z-order index, meaning higher in the
            // stacking order, sorts first.
            return parent.getComponentZOrder(a) - b.getParent().getComponentZOrder(b);
        }

        @Override
        public int compare(Object a, Object b) {
            return compareZOrder((Component)a, (Component)b);
        }
    }
}
