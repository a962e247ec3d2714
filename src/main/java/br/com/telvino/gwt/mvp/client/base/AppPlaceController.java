package br.com.telvino.gwt.mvp.client.base;

import com.google.gwt.core.client.Scheduler;
import com.google.gwt.place.shared.PlaceController;
import com.google.web.bindery.event.shared.EventBus;

/**
 * Navegacao entre os Places do Aplicativo.
 */
public class AppPlaceController {

	/**
	 * This is null until setApplicationPlaceEventBus runs; calling that again replaces the
	 * controller.
	 */
	private static PlaceController placeController;

	/**
	 * Define o EventBus do Aplicativo, no qual o PlaceController dispara as mudancas de Place.
	 */
	public static void setApplicationPlaceEventBus(EventBus eventBus) {
		placeController = new PlaceController(eventBus);
	}

	public static PlaceController getPlaceController() {
		return placeController;
	}

	/**
	 * Navega para o Place depois que a mudanca de Place em andamento terminar,
	 * pois o ActivityManager desfaz uma mudanca feita durante outra.
	 */
	public static void goTo(final AbstractPlace place) {
		// The caller returns before the place changes.
		Scheduler.get().scheduleDeferred(new Scheduler.ScheduledCommand() {

			@Override
			public void execute() {
				placeController.goTo(place);
			}
		});
	}
}
