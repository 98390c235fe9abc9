/*
 * Shows a Swing window holding a tree of instances: objects created by class name through
 * reflection become top-level rows, and under each colony service row the entities of its colony's
 * process list are mirrored. Every button runs a Supplier that returns an error text or null, and
 * addButton shows any non-null text in an error dialog titled with the button label. A 500 ms
 * Swing timer calls refresh, which brings colony children in line with their lists and re-renders
 * every label so the "(running)" suffix from the custom renderer follows each process. Properties
 * reads annotated getters by reflection; Map opens a frame repainted on its own timer while open.
 */
package org.valvoVo.tools.instanceManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Supplier;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.Timer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import org.valvoVo.components.entities.ColonyService;
import org.valvoVo.components.entities.LivingEntity;
import org.valvoVo.components.entities.PlanEnvironment;
import org.valvoVo.components.entities.PlanEnvironmentService;
import org.valvoVo.kernel.ALProcess;
import org.valvoVo.kernel.ALProperty;
import org.valvoVo.kernel.ProcessList;

/**
 * Creates instances by class name, starts and stops them, shows their properties and the map.
 * The entities of a colony service are listed under it as they come and go.
 */
public class InstanceManagerFrame extends JFrame {

    /**
     * The root is hidden, so its children show as the top-level rows; every edit goes through
     * model so the JTree is told of it.
     */
    private final DefaultMutableTreeNode root = new DefaultMutableTreeNode();
    private final DefaultTreeModel model = new DefaultTreeModel(root);
    private final JTree tree = new JTree(model);

    public InstanceManagerFrame() {
        super("Instance Manager");
        tree.setRootVisible(false);
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // Called again for a node after model.nodeChanged, so the suffix appears and disappears as
        // the process starts and stops.
        tree.setCellRenderer(new DefaultTreeCellRenderer() {
            public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
                    boolean expanded, boolean leaf, int row, boolean hasFocus) {
                super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
                // The cast holds because every node put into the model here is a
                // DefaultMutableTreeNode.
                Object instance = ((DefaultMutableTreeNode) value).getUserObject();
                if (instance instanceof ALProcess && ((ALProcess) instance).isRunning()) {
                    setText(getText() + " (running)");
                }
                return this;
            }
        });

        JPanel buttons = new JPanel();
        addButton(buttons, "New...", () -> {
            String name = JOptionPane.showInputDialog(this, "Class name:", "New instance",
                    JOptionPane.QUESTION_MESSAGE);
            // Cancelling the input dialog gives null, passed on as "no error", so nothing is
            // shown.
            return name == null ? null : newInstance(name);
        });
        addButton(buttons, "Start", () -> startOrStop(true));
        addButton(buttons, "Stop", () -> startOrStop(false));
        addButton(buttons, "Properties", this::showProperties);
        addButton(buttons, "Map", this::showMap);

        add(new JScrollPane(tree), BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
        setSize(520, 400);
        // The timer fires on the event dispatch thread, so refresh can edit the tree model there
        // without locking.
        new Timer(500, e -> refresh()).start();
    }

    /**
     * Creates an instance of the class with its no-arg constructor. A living entity joins the
     * selected colony service (or the colony of the selected entity); anything else is listed at
     * the top.
     *
     * @return an error message, or null when the instance was created
     */
    String newInstance(String className) {
        Object instance;
        try {
            // The typed name is trimmed, and the class needs a no-arg constructor; LinkageError is
            // caught too, so a class that fails to load or initialise ends as an error message
            // instead of escaping the button listener.
            instance = Class.forName(className.trim()).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            return "Cannot create an instance of \"" + className + "\": " + e;
        }
        // selectedColony walks up from the selection, so a selected entity under a colony counts
        // as choosing that colony.
        ColonyService colony = selectedColony();
        if (colony != null && instance instanceof LivingEntity) {
            // No node is added here: refresh finds the new entity in the colony's process list
            // like any other.
            colony.getColony().addEntity((LivingEntity) instance);
            refresh();
        } else {
            // Non-entities, and entities made with no colony selected, become top-level rows and
            // are selected so a following Start acts on them.
            DefaultMutableTreeNode node = new DefaultMutableTreeNode(instance);
            model.insertNodeInto(node, root, root.getChildCount());
            tree.setSelectionPath(new TreePath(node.getPath()));
        }
        return null;
    }

    /**
     * @return an error message, or null when the selected process was started or stopped
     */
    String startOrStop(boolean start) {
        Object instance = selected();
        // Also covers an empty selection, since selected() then gives null and null is no instance
        // of anything.
        if (!(instance instanceof ALProcess)) return "Select a process first.";
        try {
            if (start) {
                ((ALProcess) instance).start();
            } else {
                ((ALProcess) instance).stop();
            }
        } catch (Exception e) {
            // A failing start or stop is shown in the dialog rather than thrown out of the
            // listener.
            return e.toString();
        }
        // Refreshes at once so the label does not wait up to 500 ms for the timer.
        refresh();
        return null;
    }

    /**
     * The selected instance's properties: each getter marked with ALProperty, by display name.
     */
    static TreeMap<String, String> properties(Object instance) {
        // TreeMap keeps the rows sorted by display name; two getters giving the same name share
        // one row, the one read later winning.
        TreeMap<String, String> properties = new TreeMap<String, String>();
        // getMethods gives public methods including inherited ones, so annotated getters of
        // superclasses are listed too.
        for (Method method : instance.getClass().getMethods()) {
            ALProperty property = method.getAnnotation(ALProperty.class);
            // Annotated methods that take arguments cannot be called here and are skipped.
            if (property == null || method.getParameterCount() != 0) continue;
            String name = property.displayName();
            if (name.isEmpty()) {
                // A space goes before each capital that follows a lowercase letter or digit:
                // getMaturityLevel gives "Maturity Level", isRunningOutOfFood gives "Running Out
                // Of Food".
                name = method.getName().replaceFirst("^(get|is)", "")
                        .replaceAll("(?<=[a-z0-9])(?=[A-Z])", " ");
            }
            Object value;
            try {
                value = method.invoke(instance);
            } catch (InvocationTargetException e) {
                // A getter that throws shows its own exception as the value instead of failing the
                // whole table.
                value = e.getCause();
            } catch (IllegalAccessException e) {
                value = e;
            }
            // String.valueOf turns a null result into the text "null".
            properties.put(name, String.valueOf(value));
        }
        return properties;
    }

    private String showProperties() {
        Object instance = selected();
        if (instance == null) return "Select an instance first.";
        TreeMap<String, String> properties = properties(instance);
        String[][] rows = new String[properties.size()][];
        int i = 0;
        for (Map.Entry<String, String> property : properties.entrySet()) {
            rows[i++] = new String[] {property.getKey(), property.getValue()};
        }
        JTable table = new JTable(rows, new String[] {"Property", "Value"});
        // With no default editor for Object every cell is read-only.
        table.setDefaultEditor(Object.class, null);
        // Modeless, so the main window stays usable; the values are read once when the dialog
        // opens and are not refreshed.
        JDialog dialog = new JDialog(this, "Properties of " + instance, false);
        dialog.add(new JScrollPane(table));
        dialog.setSize(520, 300);
        dialog.setLocationRelativeTo(this);
        dialog.setVisible(true);
        return null;
    }

    private String showMap() {
        // The map follows the running environment, not the tree selection.
        PlanEnvironment environment = PlanEnvironmentService.getRunningEnvironment();
        if (environment == null) {
            return "No environment is running: start an environment service first.";
        }
        // The panel's size is fixed from the limits at the time the frame opens.
        MapPanel panel = new MapPanel(environment.getLimits());
        JFrame frame = new JFrame("Map");
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        frame.add(new JScrollPane(panel));
        frame.pack();
        // Repaints every 200 ms; DISPOSE_ON_CLOSE makes closing fire windowClosed, which stops
        // this timer so a closed map no longer schedules repaints.
        Timer timer = new Timer(200, e -> panel.repaint());
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
                timer.stop();
            }
        });
        timer.start();
        frame.setVisible(true);
        return null;
    }

    /**
     * Lists the entities of each colony service under it, as they come and go.
     */
    void refresh() {
        // Only direct children of the root are checked for colony services.
        for (int i = 0; i < root.getChildCount(); i++) {
            DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(i);
            if (node.getUserObject() instanceof ColonyService) {
                ProcessList list = ((ColonyService) node.getUserObject()).getColony().getProcessList();
                ArrayList<Object> processes = new ArrayList<Object>();
                // Copies the entries while holding the list's lock, then compares the copy with
                // the tree outside it.
                synchronized (list) {
                    for (int j = 0; j < list.size(); j++) {
                        processes.add(list.get(j));
                    }
                }
                // Noted so a colony is expanded only when it first gains children; a later
                // collapse by the user is left alone.
                boolean wasEmpty = node.getChildCount() == 0;
                // Walks backwards so removing a child does not shift indexes still to visit;
                // remove consumes matching copy entries, leaving only the new ones. Example:
                // children A, B and list B, C: B is kept and dropped from the copy, A is removed,
                // C is appended.
                for (int j = node.getChildCount() - 1; j >= 0; j--) {
                    DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(j);
                    if (!processes.remove(child.getUserObject())) model.removeNodeFromParent(child);
                }
                for (Object process : processes) {
                    model.insertNodeInto(new DefaultMutableTreeNode(process), node, node.getChildCount());
                }
                if (wasEmpty && node.getChildCount() > 0) tree.expandPath(new TreePath(node.getPath()));
            }
        }
        // the labels tell which instances run, so their sizes are taken again
        for (TreeNode node : Collections.list(root.depthFirstEnumeration())) {
            // The hidden root has no label to update.
            if (node != root) model.nodeChanged(node);
        }
    }

    /** The instances listed, top-level first then each colony's entities. */
    DefaultMutableTreeNode getRoot() {
        return root;
    }

    private Object selected() {
        TreePath path = tree.getSelectionPath();
        // Null when nothing is selected; otherwise the node's object, which may be a colony
        // service, an entity or any created instance.
        return path == null ? null : ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
    }

    private ColonyService selectedColony() {
        TreePath path = tree.getSelectionPath();
        // The nearest colony service wins, the selected node itself first; the root's object is
        // null, so reaching it ends the loop with null.
        for (; path != null; path = path.getParentPath()) {
            Object instance = ((DefaultMutableTreeNode) path.getLastPathComponent()).getUserObject();
            if (instance instanceof ColonyService) return (ColonyService) instance;
        }
        return null;
    }

    private void addButton(JPanel buttons, String label, Supplier<String> action) {
        JButton button = new JButton(label);
        button.addActionListener(e -> {
            // Runs on the event dispatch thread, like every button action here.
            String error = action.get();
            if (error != null) {
                JOptionPane.showMessageDialog(this, error, label, JOptionPane.ERROR_MESSAGE);
            }
        });
        buttons.add(button);
    }
}
