/*
 * The list of instructions of the chosen category in the instruction selection form; a labelled
 * list like the category list.
 */
package com.renlalio.apps.formline;

public class InstructionList extends CategoryList {
}
