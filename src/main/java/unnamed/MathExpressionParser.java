/*
 * Turns an infix math expression into a tree of nodes bound to one math instruction, reporting
 * problems through the instruction's context rather than throwing. The constructor cleans the
 * text, sets up a tokenizer and calls parseExpression, which reads tokens through nextTokenType
 * and grows the tree with attachOperator, recursing for each parenthesis or function argument.
 * Names become nodes through createNode and the case-insensitive operatorClasses table; anything
 * else becomes an operand leaf. After construction, getOperators lists the finished tree's
 * operators children first.
 */
package unnamed;

import com.renlalio.common.model.instruction.AdcDataOperand;

import java.io.IOException;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.Comparator;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

public class MathExpressionParser {
    /**
     * Maps operator and function names, compared ignoring case, to node classes that createNode
     * builds by reflection.
     */
    private static final TreeMap<String, Class<? extends MathNode>> operatorClasses;

    private MathInstruction context;
    private StreamTokenizer tokenizer;
    private MathNode root;
    /**
     * Count of open parentheses not yet closed; raised for '(' and for a function's argument,
     * lowered at ')', and checked after parsing.
     */
    private int parenDepth;
    /**
     * Tokens read ahead by nextTokenType and handed back, oldest first, before the tokenizer is
     * read again.
     */
    private ArrayDeque<Map.Entry<Integer, String>> pendingTokens;

    public MathExpressionParser(String text, MathInstruction context, AdcDataOperand condition) {
        this.tokenizer = null;
        this.root = null;
        this.parenDepth = 0;
        this.pendingTokens = new ArrayDeque();

        this.context = context;
        // Alternate symbols are mapped to '^' and '*' first, since the switch in parseExpression
        // recognises only the ASCII forms.
        String cleaned = text.replace('\u2227', '^').replace('×', '*');
        cleaned = normalizeOperatorNames(cleaned);
        // After this, the symbol reads as the word pi, which createNode finds as PI.
        cleaned = cleaned.replace("π", "pi");
        StringReader input = new StringReader(cleaned);
        tokenizer = new StreamTokenizer(input);
        // With every character made ordinary, only codes 0 to 32 separate tokens, and letters,
        // digits, '.' and char 255 build words; numbers therefore arrive as words such as 3.5, and
        // every other symbol is a single-character token.
        tokenizer.resetSyntax();
        tokenizer.whitespaceChars(0, 32);
        tokenizer.wordChars(255, 255);
        tokenizer.wordChars(48, 57);
        tokenizer.wordChars(46, 46);
        tokenizer.wordChars(65, 90);
        tokenizer.wordChars(97, 122);
        this.root = parseExpression(null);

        // A depth still above zero means an unclosed '('; a stray ')' is reported inside
        // parseExpression instead.
        if (parenDepth > 0)
            this.context.getContext().addErrorCode(CompilerException.ErrorCode.MATH_PAREN_ERR);

        // A bare range such as x:y is rejected as the whole expression.
        if (this.root instanceof RangeOperator) {
            String expression = root.getLeft().toString() + root.toString() + root.getRight().toString();
            this.context.getContext().addErrorCode(CompilerException.ErrorCode.MATH_RANGE_CONTEXT_ERR, expression);
        }

        // A lone operand is wrapped as operand + 0 so the root is always an operator node, which
        // then receives the result value.
        if (root instanceof MathOperandLeaf) {
            AddOperator add = new AddOperator(this.context);
            add.setLeft(root);
            add.setRight(new MathOperandLeaf("0", this.context));
            root = add;
        }

        root.setValue(context.makeNode(condition, 1));
    }

    // Names containing shorter operator names are shielded with placeholder symbols before the operators are spaced out
    private String normalizeOperatorNames(String text) {
        // For example, mroundup(x) is first hidden behind a placeholder, so the mround spacing
        // below cannot split it, and is then restored as " mroundup (x)".
        String result = text.replace("mrounddn", "©");
        result = result.replace("mroundup", "®");
        result = result.replace("mround", " mround ");
        result = result.replace("©", " mrounddn ");
        result = result.replace("®", " mroundup ");
        // xor and floor, in any letter case, both contain or, so both are hidden while or is spaced
        // out; xor comes back spaced and floor unspaced, both in lower case.
        result = result.replaceAll("(?i)xor", "©");
        result = result.replaceAll("(?i)floor", "®");
        result = result.replace("or", " or ");
        result = result.replace("©", " xor ");
        result = result.replace("®", "floor");
        // random contains and, so it is hidden the same way; the placeholder is free again because
        // floor was restored first.
        result = result.replaceAll("(?i)random", "®");
        result = result.replace("and", " and ");
        result = result.replace("®", "random");
        return result;
    }

    /**
     * Returns the next token type and leaves its word in tokenizer.sval; queued tokens are
     * replayed first by writing them back into ttype and sval. Returns 0 if reading fails, after
     * reporting an internal token error.
     */
    private int nextTokenType() {
        try {
            if (!pendingTokens.isEmpty()) {
                Map.Entry<Integer, String> next = pendingTokens.poll();
                tokenizer.sval = next.getValue();
                tokenizer.ttype = next.getKey();
                return tokenizer.ttype;
            }

            int ttype = tokenizer.nextToken();
            String next = tokenizer.sval;

            // a number ending in an exponent marker may continue with a signed exponent; otherwise the look-ahead tokens are queued
            if (ttype == StreamTokenizer.TT_WORD && tokenizer.sval.matches("([0-9]+([.][0-9]*)?|([.][0-9]+))[eE]")) {
                // Reads one token past the number: no sign queues that token; a sign not followed
                // by a word queues both; a sign followed by a word merges all three into one word,
                // number + sign + word.
                int signType = tokenizer.nextToken();
                if (signType != '-' && signType != '+') {
                    pendingTokens.add(new AbstractMap.SimpleEntry<>(tokenizer.ttype, tokenizer.sval));
                    // Restores the number's text, which the look-ahead overwrote.
                    tokenizer.sval = next;
                } else if (tokenizer.nextToken() != StreamTokenizer.TT_WORD) {
                    pendingTokens.add(new AbstractMap.SimpleEntry<>(signType, null));
                    pendingTokens.add(new AbstractMap.SimpleEntry<>(tokenizer.ttype, tokenizer.sval));
                    tokenizer.sval = next;
                } else {
                    tokenizer.sval = next + (char) signType + tokenizer.sval;
                }
            }
            return ttype;

        } catch (IOException exc) {
            context.getContext().addErrorWithCause(CompilerException.ErrorCode.INTERNAL_ERR_TOKEN, exc);
        }
        return 0;
    }

    /**
     * Reads tokens until EOF or a ')' and returns the root of what was built; callers here pass
     * null for existingNode. node always holds the most recently attached node, so each new token
     * attaches relative to it.
     */
    public MathNode parseExpression(MathNode existingNode) {
        int token;
        MathNode node = existingNode;
        boolean done = false;

        do {
            token = nextTokenType();
            switch (token) {
                case StreamTokenizer.TT_EOF:
                    done = true;
                    break;

                case StreamTokenizer.TT_WORD:
                    node = attachOperator(node, parseFunctionToken(tokenizer.sval));
                    break;

                case '+':
                case '*':
                case '/':
                case '%':
                case '^':
                case '\\':
                case ':':
                    // The symbol character becomes its one-character name for the operatorClasses
                    // lookup.
                    node = attachOperator(node, createNode(new String(new byte[]{(byte) tokenizer.ttype})));
                    break;

                case '-':
                    // A minus with nothing before it is given a leaf 0 to attach to, so -x is
                    // handled as 0 - x.
                    if (node == null) {
                        node = attachOperator(createNode("0"), createNode("-"));
                    } else {
                        node = attachOperator(node, createNode(new String(new byte[]{(byte) tokenizer.ttype})));
                    }
                    break;

                case '(':
                    // The nested call returns at the matching ')', which lowers the depth, or at
                    // EOF; the subtree is then attached like one operand.
                    parenDepth++;
                    MathNode child = parseExpression(null);
                    child.markAsFunction();
                    node = attachOperator(node, child);
                    break;

                case ')':
                    // Ends this nested level; a depth below zero means the ')' had no matching
                    // '('.
                    parenDepth--;
                    if (parenDepth < 0) {
                        context.getContext().addErrorCode(CompilerException.ErrorCode.MATH_PAREN_ERR);
                    }
                    done = true;
                    break;

                default:
                    context.getContext().addErrorCode(CompilerException.ErrorCode.MATH_SYNTAX_ERR);
            }
        } while (!done);

        // An empty expression or an incomplete last node is reported here.
        if ((node == null) || !node.isComplete()) {
            context.getContext().addErrorCode(CompilerException.ErrorCode.MATH_SYNTAX_ERR);
            if (node == null) {
                return createNode("0");
            }
        }

        // node is the last one attached, often deep in the tree, so climb to the top.
        while (node.hasParent()) {
            node = node.getParent();
        }

        return node;
    }

    /**
     * A name that builds a unary function must be followed by '('; its argument is parsed up to
     * the matching ')' and set as the left child. Other names, including constants and tags, are
     * returned for the caller to attach.
     */
    private MathNode parseFunctionToken(String token) {
        MathNode node = createNode(token);

        if (node.isUnary()) {
            if (nextTokenType() != '(') {
                context.getContext().addErrorCode(CompilerException.ErrorCode.MATH_SYNTAX_ERR);
            }

            parenDepth++;
            MathNode child = parseExpression(null);
            node.setLeft(child);
        }

        return node;
    }

    /**
     * Places newOperator relative to node, the last attached node, and returns newOperator as the
     * new attachment point. Climbing from node, the first node that newOperator outranks hands its
     * right child to newOperator as left and takes newOperator as its right; if none is outranked,
     * the whole tree becomes newOperator's left. For a+b*c, if * outranks + and leaves outrank
     * both, b hangs right of +, then * takes b and becomes the right of +, and c becomes the right
     * of *.
     */
    private MathNode attachOperator(MathNode node, MathNode newOperator) {
        while (node != null) {
            MathNode parent;

            if (newOperator.hasHigherPrecedenceThan(node)) {
                if (node.hasRight()) {
                    newOperator.setLeft(node.getRight());
                }

                node.setRight(newOperator);
                break;
            } else {
                // Every node passed on the way up must already be complete, otherwise it still
                // lacks an operand.
                if (!node.isComplete()) {
                    context.getContext().addErrorCode(CompilerException.ErrorCode.MATH_SYNTAX_ERR);
                }
                if (node.hasParent()) {
                    parent = node.getParent();
                } else {
                    newOperator.setLeft(node);
                    break;
                }
            }

            node = parent;
        }

        return newOperator;
    }

    /**
     * Looks the name up ignoring case and calls the class's constructor taking a MathInstruction.
     * Names not in the table become operand leaves, and so do classes that fail to build, after an
     * object-creation error.
     */
    public MathNode createNode(String def) {
        MathNode node;
        Class nodeClass = operatorClasses.get(def);
        if (nodeClass != null) {
            try {
                Constructor<? extends MathNode> nodeConstructor = nodeClass.getConstructor(MathInstruction.class);
                node = nodeConstructor.newInstance(context);
            } catch (Exception e) {
                context.getContext().addErrorCode(CompilerException.ErrorCode.OBJ_CREATE_ERR, nodeClass.getName(), e.getMessage());
                node = new MathOperandLeaf(def, context);
            }
        } else {
            node = new MathOperandLeaf(def, context);
        }
        return node;
    }

    public Vector<BinaryOperatorNode> getOperators() {
        return collectOperators(root);
    }

    /**
     * Walks children before their parent, so an operator's operands come from operators listed
     * before it. Only BinaryOperatorNode instances whose isOperator is true are kept, which leaves
     * out data-function nodes.
     */
    private Vector<BinaryOperatorNode> collectOperators(MathNode current) {
        Vector opers = new Vector();

        if (current != null) {
            for (MathNode child : current.getChildren()) {
                if (child != null) {
                    opers.addAll(collectOperators(child));
                }
            }
            if (current instanceof BinaryOperatorNode) {
                if (current.isOperator()) {
                    opers.add((BinaryOperatorNode) current);
                }
            }
        }
        return opers;
    }

    static {
        // The comparator makes lookups case-insensitive, so sin, SIN and Sin all find the same
        // class, and keys must be unique ignoring case.
        operatorClasses = new TreeMap(new Comparator() {
            public int compareIgnoreCase(String aStr, String bStr) {
                return aStr.compareToIgnoreCase(bStr);
            }

            public boolean equals(Object aObj) {
                return aObj == this;
            }

            public int compare(Object aObj, Object bObj) {
                return compareIgnoreCase((String) aObj, (String) bObj);
            }
        });

        operatorClasses.put(new String("+"), AddOperator.class);
        operatorClasses.put(new String("-"), Minus.class);
        operatorClasses.put(new String("*"), MultiplyOperator.class);
        operatorClasses.put(new String("/"), DivideOperator.class);
        operatorClasses.put(new String("\\"), IntegerDivideOperator.class);
        operatorClasses.put(new String("%"), ModOperator.class);
        operatorClasses.put(new String("^"), PowerOperator.class);
        operatorClasses.put(new String("PI"), PiConstant.class);
        operatorClasses.put(new String("SINR"), Sin.class);
        operatorClasses.put(new String("SIN"), SinDegrees.class);
        // Each trigonometric name ending in R maps to a different class from the plain name, e.g.
        // COSR to CosineRadians and COS to CosineDegrees.
        operatorClasses.put(new String("COSR"), CosineRadians.class);
        operatorClasses.put(new String("COS"), CosineDegrees.class);
        operatorClasses.put(new String("TANR"), Tan.class);
        operatorClasses.put(new String("TAN"), TanDegrees.class);
        operatorClasses.put(new String("ASINR"), AsinOperator.class);
        operatorClasses.put(new String("ASIN"), AsinDOperator.class);
        operatorClasses.put(new String("ACOSR"), AcosFunction.class);
        operatorClasses.put(new String("ACOS"), AcosDegreesFunction.class);
        operatorClasses.put(new String("ATANR"), AtanOperator.class);
        operatorClasses.put(new String("ATAN"), AtanDOperator.class);
        operatorClasses.put(new String("ABS"), AbsOperator.class);
        operatorClasses.put(new String("INV"), InverseFunction.class);
        operatorClasses.put(new String("SQRT"), Sqrt.class);
        operatorClasses.put(new String("LOG"), LogFunction.class);
        operatorClasses.put(new String("LN"), LogNOperator.class);
        operatorClasses.put(new String("FLOOR"), FloorFunction.class);
        operatorClasses.put(new String("CEILING"), CeilingOperator.class);
        // MROUND, MROUNDUP and MROUNDDN reach these lookups as separate words only because
        // normalizeOperatorNames keeps them apart in the text.
        operatorClasses.put(new String("MROUND"), MRound.class);
        operatorClasses.put(new String("MROUNDUP"), MRoundUp.class);
        operatorClasses.put(new String("MROUNDDN"), MRoundDown.class);
        operatorClasses.put(new String("TRUNC"), Trunc.class);
        operatorClasses.put(new String("RANDOM"), RandomFunction.class);
        operatorClasses.put(new String("E"), EulerConstant.class);
        operatorClasses.put(new String("RAD"), DecimalToRadians.class);
        operatorClasses.put(new String("DEG"), RadiansToDegrees.class);
        operatorClasses.put(new String("DECIMAL"), DecimalFunction.class);
        // AND, OR and XOR tokenize as separate words only because normalizeOperatorNames spaces
        // them out; otherwise the tokenizer would join them with neighbouring letters.
        operatorClasses.put(new String("AND"), AndOperator.class);
        operatorClasses.put(new String("OR"), OrOperator.class);
        operatorClasses.put(new String("XOR"), XorFunction.class);
    }
}
