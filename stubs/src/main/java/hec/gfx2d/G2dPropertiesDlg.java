// Stand-in for hec.gfx2d.G2dPropertiesDlg of the plotting library: a dialog holding property panels with OK and Cancel.
package hec.gfx2d;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.WindowConstants;

import rma.swing.DefaultJPanel;

public class G2dPropertiesDlg extends JDialog
{
	private final List<ActionListener> _okListeners = new ArrayList<>();

	public G2dPropertiesDlg(Frame owner, boolean modal, String title, DefaultJPanel[] panels)
	{
		super(owner, title, modal);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		if (panels != null && panels.length == 1)
		{
			getContentPane().add(panels[0], BorderLayout.CENTER);
		}
		else if (panels != null && panels.length > 1)
		{
			JTabbedPane tabs = new JTabbedPane();
			for (int i = 0; i < panels.length; i++)
			{
				String name = panels[i].getName();
				tabs.addTab(name != null ? name : "Curve " + (i + 1), panels[i]);
			}
			getContentPane().add(tabs, BorderLayout.CENTER);
		}

		final JButton okButton = new JButton("OK");
		okButton.setName("OK");
		okButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				ActionEvent event = new ActionEvent(G2dPropertiesDlg.this, ActionEvent.ACTION_PERFORMED, "OK");
				for (ActionListener listener : new ArrayList<>(_okListeners))
				{
					listener.actionPerformed(event);
				}
				close();
			}
		});
		JButton cancelButton = new JButton("Cancel");
		cancelButton.setName("Cancel");
		cancelButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				close();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		pack();
		setLocationRelativeTo(owner);
	}

	public void addOKListener(ActionListener listener)
	{
		_okListeners.add(listener);
	}

	private void close()
	{
		setVisible(false);
		dispose();
	}
}
