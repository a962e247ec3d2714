/*
 * Bootstrap form row that pairs a left-column label with one widget in the right column, chosen by
 * an integer type code. The constructor binds the template, builds the widget and wraps it in a
 * manually triggered tooltip. setValue records a baseline that hasChanged compares with
 * getValueAsString. createAndShowTooltip and hideTooltip drive validation feedback on the form
 * group.
 */
package br.com.telvino.gwt.commons.client.components.formitem;

import br.com.telvino.gwt.commons.utils.client.StringUtils;

import com.google.gwt.core.client.GWT;
import com.google.gwt.core.client.Scheduler;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.uibinder.client.UiBinder;
import com.google.gwt.uibinder.client.UiConstructor;
import com.google.gwt.uibinder.client.UiField;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Widget;
import com.google.web.bindery.event.shared.HandlerRegistration;

import org.gwtbootstrap3.client.ui.CheckBox;
import org.gwtbootstrap3.client.ui.Column;
import org.gwtbootstrap3.client.ui.FormGroup;
import org.gwtbootstrap3.client.ui.FormLabel;
import org.gwtbootstrap3.client.ui.Input;
import org.gwtbootstrap3.client.ui.TextBox;
import org.gwtbootstrap3.client.ui.Tooltip;
import org.gwtbootstrap3.client.ui.constants.ColumnSize;
import org.gwtbootstrap3.client.ui.constants.InputType;
import org.gwtbootstrap3.client.ui.constants.Placement;
import org.gwtbootstrap3.client.ui.constants.Trigger;
import org.gwtbootstrap3.client.ui.constants.ValidationState;

public class FormItem<T> extends Composite {

	private static FormItemUiBinder uiBinder = GWT.create(FormItemUiBinder.class);

	interface FormItemUiBinder extends UiBinder<Widget, FormItem> {}

	public static final int TYPE_LABEL = 0;
	public static final int TYPE_TEXTBOX = 1;
	public static final int TYPE_INPUT_PASSWORD = 2;
	public static final int TYPE_CHECKBOX = 3;

	/**
	 * Set by the constructor; setValue and setPlaceHolder switch on it to choose the widget cast.
	 */
	private int widgetType = TYPE_LABEL;
	private FormItemWidget<T> widget;
	@UiField FormGroup formGroup;
	@UiField Column leftColumn;
	@UiField Column rightColumn;
	private Tooltip tooltip;
	private String dataField;
	private String rightColumnDefaultStyle;
	private String leftColumnDefaultStyle;
	private String initialValue;

	@UiConstructor
	public FormItem(String label, int type) {
		// Binding must come first, because it fills formGroup, leftColumn and rightColumn, which
		// the rest of the constructor uses.
		initWidget(uiBinder.createAndBindUi(this));		
		this.widgetType = type;

		// Checkboxes show the label as the box's own text, so they get no left-column label.
		if (TYPE_CHECKBOX != type) {
			FormLabel formLabel = new FormLabel();
			formLabel.setText(label);
			formLabel.addStyleName("form-label");
			leftColumn.add(formLabel);
		}

		switch (type) {
			case TYPE_LABEL:
				widget = (FormItemWidget<T>) new FormItemStaticLabel();
				break;
			case TYPE_TEXTBOX:
				widget = (FormItemWidget<T>) new FormItemTextBox();
				break;
			case TYPE_INPUT_PASSWORD:
				widget = (FormItemWidget<T>) new FormItemInput();
				((Input)widget).setType(InputType.PASSWORD);
				break;
			case TYPE_CHECKBOX:
				widget = (FormItemWidget<T>) new FormItemCheckbox();
				widget.setText(label);
				break;
			default:
				break;
		}

		// With a manual trigger, the tooltip appears only when createAndShowTooltip calls show.
		tooltip = new Tooltip((Widget) widget);
		tooltip.setPlacement(Placement.TOP);
		tooltip.setTrigger(Trigger.MANUAL);
		rightColumn.add(tooltip);
	}

	public void setLeftLabel(String label) {
		FormLabel formLabel = new FormLabel();
		formLabel.setText(label);
		formLabel.addStyleName("form-label");
		// Clearing first replaces the constructor's label instead of stacking a second one.
		leftColumn.clear();
		leftColumn.add(formLabel);
	}

	public void setValue(String value) {
		this.initialValue = value;

		switch (this.widgetType) {
			case TYPE_LABEL:
				widget.setText(StringUtils.getNullAsEmpty(value));
				break;
			case TYPE_TEXTBOX:
				((TextBox)widget).setText(StringUtils.getNullAsEmpty(value));
				break;
			case TYPE_INPUT_PASSWORD:
				((Input)widget).setText(StringUtils.getNullAsEmpty(value));
				break;
			case TYPE_CHECKBOX:
				((CheckBox)widget).setActive("S".equals(value));
				break;
			default:
				break;
		}
	}

	public boolean hasChanged() {
		// Both sides become empty when null. A text field set to null and left blank counts as
		// unchanged; a checkbox set to "S" and then unticked reports "N" and counts as changed.
		String oldValue = StringUtils.getNullAsEmpty(initialValue);
		String newValue = StringUtils.getNullAsEmpty(getValueAsString());		
		return !oldValue.equals(newValue);
	}
	
	public void setPlaceHolder(String placeHolder) {
		
		switch (this.widgetType) {
			case TYPE_LABEL:
				break;
			case TYPE_TEXTBOX:
				// A null or empty placeholder is ignored, so any earlier placeholder stays.
				if (!StringUtils.isEmpty(placeHolder))
					((TextBox)widget).setPlaceholder(placeHolder);
				break;
			case TYPE_INPUT_PASSWORD:
				if (!StringUtils.isEmpty(placeHolder))
					((Input)widget).setPlaceholder(placeHolder);
				break;
			case TYPE_CHECKBOX:
				break;
			default:
				break;
		}		
	}
	
	public String getValueAsString() {
		return widget.getValueAsString();
	}

	public void setDataField(String dataField) {
		this.dataField = dataField;
	}

	public String getDataField() {
		return dataField;
	}

	public void setLeftColumnSize(ColumnSize leftColumnSize) {
		leftColumn.addSize(leftColumnSize);
	}

	public void setRightColumnSize(ColumnSize rightColumnSize) {
		rightColumn.addSize(rightColumnSize);
	}

	public void setEnabled(boolean enabled) {
		widget.setEnabled(enabled);
	}

	public void setAddStyleNames(String styleNames) {
		formGroup.addStyleName(styleNames);
	}

	public HandlerRegistration addValueChangeHandler(ValueChangeHandler<T> valueChangeHandler) {
		// A null handler is not forwarded and yields null; a static label widget also returns
		// null.
		return valueChangeHandler == null ? null : widget.addValueChangeHandler(valueChangeHandler);
	}

	public void addOnValueCommitCommand(FormItemWidget.ValueCommitCommand command) {
		widget.addOnValueCommitCommand(command);
	}

	public void createAndShowTooltip(final String message, final ValidationState state) {
		createAndShowTooltip(message, state, null);
	}
	
	public void createAndShowTooltip(final String message, final ValidationState state, final Placement customPlacement) {
		// Hiding runs now, but showing is deferred, so a hideTooltip call in the same event-loop
		// turn is undone by the later show.
		hideTooltip();

		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

			@Override
			public void execute() {

				String styleSufix = "-tooltip";

				// A null placement resets the tooltip to TOP, so an earlier custom placement does
				// not carry over. A non-TOP placement whose CSS name is "bottom" turns the suffix
				// into "-tooltip-bottom".
				if (customPlacement != null) {
					tooltip.setPlacement(customPlacement);

					if (!customPlacement.equals(Placement.TOP)) {
						styleSufix += "-" + customPlacement.getCssName();
					}
				} else {
					tooltip.setPlacement(Placement.TOP);
				}

				// The first call captures each column's original style names. Every call restores
				// them, which drops the state class added by the previous call.
				if (rightColumnDefaultStyle == null) {
					rightColumnDefaultStyle = rightColumn.getStyleName();
				}

				rightColumn.setStyleName(rightColumnDefaultStyle);

				if (leftColumnDefaultStyle == null) {
					leftColumnDefaultStyle = leftColumn.getStyleName();
				}

				leftColumn.setStyleName(leftColumnDefaultStyle);

				// For a state whose CSS name is "has-error" and the default placement, this adds
				// "has-error-tooltip".
				rightColumn.addStyleName(state.getCssName() + styleSufix);
				tooltip.setTitle(message);
				tooltip.reconfigure();
				tooltip.show();

				formGroup.setValidationState(state);
			}
		});
	}

	public void hideTooltip() {
		tooltip.hide();
		// Only the group state is reset; the column state class stays until the next
		// createAndShowTooltip restores the default styles.
		formGroup.setValidationState(ValidationState.NONE);
	}

	public void setName(String inputName) {
		widget.setName(inputName);
	}

	public void setAutoComplete(boolean autoComplete) {
		// Only TextBox-based widgets take this setting; for other widgets the call does nothing.
		if (widget instanceof TextBox) {
			((TextBox)widget).setAutoComplete(autoComplete);
		}
	}

	public FormItemWidget<T> getFormItemWidget() {
		return widget;
	}
}
