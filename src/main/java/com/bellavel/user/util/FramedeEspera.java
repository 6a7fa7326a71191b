/*
 * Shows a modal, undecorated wait dialog whose indeterminate progress bar paints the message as
 * its text. getInstance keeps one shared dialog: the first call builds it with the given owner,
 * and later calls only swap the message and repack. The constructor must build the components
 * before it calls pack and centrarFrame, since centering reads the preferred size.
 */
package com.bellavel.user.util;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingConstants;

public class FramedeEspera extends JDialog {
	/**
	 * Shared dialog for getInstance; it is created on the first call and never cleared.
	 */
	private static FramedeEspera frame;
	private static final long serialVersionUID = 1L;
	private JLabel mensajeLabel;
	private String mensaje;
	private JProgressBar barra;

	public FramedeEspera(String amensaje, JFrame owner) {
		// The true flag makes the dialog modal, so setVisible(true) blocks the caller until it is
		// hidden.
		super(owner, true);
		this.mensaje = amensaje;
		this.setUndecorated(true);
		pintarComponentes();
		setPreferredSize(new Dimension(400, 25));
		pack();
		centrarFrame();
	}

	private void pintarComponentes() {
		this.mensajeLabel = new JLabel(mensaje);
		this.mensajeLabel.setHorizontalAlignment(SwingConstants.CENTER);

		barra = new JProgressBar();
		barra.setIndeterminate(true);
		barra.setString(this.mensaje);
		barra.setFont(new Font("Arial", Font.BOLD, 11));
		barra.setStringPainted(true);
		barra.setBackground(new Color(200, 221, 242));
		barra.setBorderPainted(true);
		barra.setForeground(Color.BLUE);

		getContentPane().setLayout(new BorderLayout());
		JPanel jpDatos = new JPanel();

		jpDatos.setLayout(new BorderLayout());
		jpDatos.setOpaque(false);

		getContentPane().add(barra, BorderLayout.CENTER);
		pack();
	}

	public void setMensaje(String mensaje) {
		this.mensaje = mensaje;
		barra.setString(this.mensaje);
		barra.setStringPainted(true);
		pack();
	}

	public void centrarFrame() {
		// Obtiene el tamaño de la pantalla
		Dimension tamanoPant = Toolkit.getDefaultToolkit().getScreenSize();

		// Obtiene el tamaño del Frame
		Dimension tamanoFrame = getPreferredSize();

		// Centra el Frame en la pantalla
		setLocation((tamanoPant.width - tamanoFrame.width) / 2, (tamanoPant.height - tamanoFrame.height) / 2);
	}

	public static FramedeEspera getInstance(String amensaje, JFrame owner) {
		if (frame == null) {
			frame = new FramedeEspera(amensaje, owner);
		}else
			frame.setMensaje(amensaje);

		return frame;
	}

	public static void main(String[] args) {
		FramedeEspera.getInstance("prueba", null).setVisible(true);
	}

}
